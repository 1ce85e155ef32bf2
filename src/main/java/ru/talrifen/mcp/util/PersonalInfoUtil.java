package ru.talrifen.mcp.util;

import android.support.annotation.NonNull;

public class PersonalInfoUtil {

    public static final String fioSeparator = "\\|";

    /**
     * Метод разделяет фио с помощью фио сепаратора
     *
     * @param fioWithSeparator фио проставленное сокращение
     * @return массив, обозначающий фио раздельно
     */
    public static String[] getFIO(String fioWithSeparator) {
        // A limit of -1 keeps trailing empty parts, so "a||" gives three elements rather than one.
        return fioWithSeparator.split(fioSeparator,-1);
    }

    /**
     * Метод разделяет фио с помощью настраиваемого сепаратора
     *
     * @param fioWithSeparator фио проставленное сокращение
     * @return массив, обозначающий фио раздельно
     */
    public static String[] getFIO(@NonNull String fioWithSeparator, @NonNull String separator) {
        // The separator is a regular expression, so characters such as "|" must be escaped by the
        // caller.
        return fioWithSeparator.split(separator,-1);
    }

    /**
     * Метод соединяет фио в строку через символ "|"
     *
     * @param lastName  фамилия
     * @param name   имя
     * @param patronymic отчество
     * @return строка надлежащего формата
     */

    public static String generatefioWithSeparators(String lastName, String name, String patronymic) {
        // A null part becomes empty, so the result always contains exactly two separators.
        return (lastName == null ? "" : lastName) + "|"
                + (name == null ? "" : name) + "|"
                + (patronymic == null ? "" : patronymic);
    }

    /**
     * Метод создает имя поучателя в сокращении
     *
     * @param fio массив в котором содержится {Фамилия,Имя,Отчество}
     * @return Имя получателя подходяще для отображения в UI
     */
    public static String createName(String[] fio) {
        StringBuilder sb = new StringBuilder();

        // The result is the first name, unless the first name is a single space; then the first
        // part that is not a single space is used. An empty string counts as filled. Fewer than
        // three parts give "new".
        if (fio.length > 2) {
            if (!fio[1].equals(" ")) {
                sb.append(fio[1]);
            } else {
                sb.append(fio[0].equals(" ") ? fio[1].equals(" ") ? fio[2] : fio[1] : fio[0]);
            }
        } else {
            sb.append("new");
        }

        return sb.toString();
    }

    /**
     * Возвращает представление фио в короткой форме для отображения
     *
     * @param fioWithSeparator фио разделенное с использованием сепаратора {@link #fioSeparator}
     * @return имя для отображения
     */
    public static String getShortName(String fioWithSeparator) {
        // Empty or null input becomes "||", which splits into three empty parts, so createName
        // returns an empty string.
        if (StringUtils.isEmpty(fioWithSeparator)){
            fioWithSeparator=generatefioWithSeparators("","","");
        }
        String[] parts = fioWithSeparator.split(fioSeparator,-1);
        if (parts.length < 3) {
            // With fewer than three parts, all separators are removed and the pieces are joined
            // together.
            return fioWithSeparator.replaceAll(fioSeparator, "");
        } else {
            return createName(parts);
        }
    }

    /**
     * Возвращает представление фио в короткой форме для отображения
     *
     * @param fioWithSeparator фио разделенное с использованием сепаратора
     * @param separator настраиваемый сепаратор, с инфой в каком месте fio (Фамилия,Имя,Отчество)
     * @return первые две части фио через пробел
     */
    public static String getShortName(String fioWithSeparator, String separator) {
        if (StringUtils.isEmpty(fioWithSeparator)){
            fioWithSeparator=generatefioWithSeparators("","","");
        }
        String[] parts = fioWithSeparator.split(separator,-1);
        if (parts.length < 3) {
            return fioWithSeparator.replaceAll(separator, "");
        } else {
            return parts[0] + " " + parts[1];
        }
    }


    public static String getFormatedFio(String name, String last, String patronymic) {
        StringBuilder sb = new StringBuilder();
        String result = "";
        // All three parts are required; otherwise an empty string is returned. For example,
        // ("ivan", "PETROV", "sergeevich") gives "Petrov\ni. s.", and the initials keep their
        // original case.
        if (!StringUtils.isEmpty(last) && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(patronymic)) {
            String tmpLast = last.toLowerCase();
            sb.append(Character.toUpperCase(tmpLast.charAt(0))).append(tmpLast.substring(1)).append("\n")
                    .append(name.charAt(0)).append(".")
                    .append(" ").append(patronymic.charAt(0)).append(".");
            result = sb.toString();
        }
        return result;
    }
}

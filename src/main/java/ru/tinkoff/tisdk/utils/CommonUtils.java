/*
 * Static string helpers for formatting personal names and for filling maps with non-empty values.
 * The name helpers build full or short "Surname Name Patronymic" strings and fix letter case.
 * formatFioUpperCase drives partToUpperCase twice, once for words after spaces and once for parts
 * after hyphens.
 */
package ru.tinkoff.tisdk.utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.tinkoff.tisdk.subject.Subject;

/**
 * Общие вспомогательные методы.
 */
public class CommonUtils {

    /**
     * Matches a space followed by a lowercase Cyrillic letter; uppercasing the match changes only
     * the letter.
     */
    public static final Pattern FIRST_LETTER_PATTERN = Pattern.compile(" [а-яё]");
    /**
     * The same rule for a hyphen, covering the second part of a double surname.
     */
    public static final Pattern FIRST_LETTER_PATTERN_DOUBLE_LAST_NAME = Pattern.compile("-[а-яё]");

    /**
     * Меняет регистр на нижний кроме первой буквы.
     */
    public static String formatName(String value) {
        // The value must be non-null and non-empty, because substring(0, 1) throws on "";
        // everything after the first character is lowercased, including hyphenated parts.
        return value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
    }

    /**
     * Собирает строку ФИО в формате "Фамилия Имя Отчество" из сущности Subject.
     */
    public static String getFullFio(Subject subject) {
        return getFullFio(subject.getLastName(), subject.getFirstName(), subject.getMiddleName());
    }

    /**
     * Собирает строку ФИО в формате "Фамилия Имя Отчество".
     */
    public static String getFullFio(final String surname, final String name, final String patronymic) {
        // String.format prints a null part as the text "null".
        return String.format("%s %s %s", surname, name, patronymic);
    }

    /**
     * Сокращённая версия ФИО Subj'а.
     */
    public static String getShortFio(Subject subject) {
        // First and middle names must be non-empty, since substring(0, 1) is taken on each.
        return String.format("%s %s. %s.",
                subject.getLastName(),
                subject.getFirstName().substring(0, 1),
                subject.getMiddleName().substring(0, 1)
        );
    }

    /**
     * Uppercases the first match and recurses on the new string; the uppercased letter no longer
     * matches, so each call settles one match and the recursion depth equals the match count. The
     * parameter shadows the static field of the same name.
     */
    public static String partToUpperCase(String source, final Pattern FIRST_LETTER_PATTERN) {
        final Matcher m = FIRST_LETTER_PATTERN.matcher(source);
        while (m.find()) {
            String begin = source.substring(0, m.start());
            String middle = source.substring(m.start(), m.end());
            String end = source.substring(m.end());
            source = new StringBuilder().append(begin).append(middle.toUpperCase()).append(end).toString();
            return partToUpperCase(source, FIRST_LETTER_PATTERN);
        }
        return source;
    }

    /**
     * Приводит ФИО к нижнему регистру, делая заглавными первые буквы слов и частей двойной фамилии.
     */
    public static String formatFioUpperCase(String fio) {
        // Null input throws here; empty input is returned unchanged.
        if (fio.isEmpty()) {
            return fio;
        }
        String result = fio.toLowerCase();
        result = result.substring(0, 1).toUpperCase() + result.substring(1);
        // "ИВАНОВА-ПЕТРОВА АННА" becomes "Иванова-петрова анна", then "Иванова-петрова Анна" here,
        // and "Иванова-Петрова Анна" after the hyphen pass.
        result = partToUpperCase(result, FIRST_LETTER_PATTERN);
        result = partToUpperCase(result, FIRST_LETTER_PATTERN_DOUBLE_LAST_NAME);
        return result;
    }

    /**
     * Leaves the map untouched, including any existing entry for the key, when
     * StringUtilsKt.isEmpty reports the value as empty.
     */
    public static void putNotEmptyValue(final Map<String, String> map, final String key, final String value) {
        if (!StringUtilsKt.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public static String replaceSpace(String value) {
        // Only the plain space character is removed; empty input becomes null rather than "".
        return !StringUtilsKt.isEmpty(value) ? value.replace(" ", "") : null;
    }
}

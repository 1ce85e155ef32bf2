package ru.talrifen.mcp.ui.operation;

/**
 * Aligns input with the pattern by index, so s must not be longer than pattern.
 */
public class MaskedUtils {

    /**
     * Накладывает маску на введённую строку
     *
     * @param s       строка
     * @param pattern маска
     * @return строка, отформатированная в соответствии с паттерном маски
     */
    public static String applyPattern(final String s, final String pattern, final char maskCharacter, final boolean showPattern) {
        final StringBuilder str = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            final Character c = pattern.charAt(i);
            if (c.equals(s.charAt(i))) {
                str.append(s.charAt(i));
            } else if (c.equals(maskCharacter)) {
                // Always true inside the loop, so the character is always appended.
                if (i <= s.length()) {
                    str.append(s.charAt(i));
                }
            } else {
                if (i == 0 && showPattern) {
                    // Where the first character does not fit, the leading literals up to the first
                    // mask character are added before it.
                    str.append(pattern.subSequence(0, pattern.indexOf(maskCharacter)));
                } else if (showPattern && pattern.charAt(i) != maskCharacter) {
                    // Adds the literals from i up to the next mask character; if none follows,
                    // the literals up to the end of the pattern are added.
                    int index = pattern.indexOf(maskCharacter, i);
                    CharSequence subSequence = pattern.subSequence(i, index < 0 ? pattern.length() : index);
                    str.append(subSequence);
                }
                if (s.charAt(i) != (c)) {
                    str.append(s.charAt(i));
                }
            }
        }

        return str.toString();
    }

}

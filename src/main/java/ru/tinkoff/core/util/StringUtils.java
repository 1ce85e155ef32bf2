/*
 * Finds the longest shared leading text of two character sequences.
 */
package ru.tinkoff.core.util;

public class StringUtils {

    public static String findCommonPrefix(final CharSequence primero, final CharSequence segundo) {
        // Null or empty input, like a mismatch at the first character, gives null and not an empty
        // string.
        if (primero == null || primero.length() == 0 || segundo == null || segundo.length() == 0) {
            return null;
        }

        final CharSequence shortCs;
        final CharSequence longCs;
        if (primero.length() <= segundo.length()) {
            shortCs = primero;
            longCs = segundo;
        } else {
            shortCs = segundo;
            longCs = primero;
        }

        final StringBuilder builder = new StringBuilder();

        // Only the shorter length is walked, so charAt on the longer one never goes out of range;
        // 'abcd' and 'abxy' give 'ab'.
        for (int i = 0; i < shortCs.length(); i++) {
            final char c = shortCs.charAt(i);

            final char c2 = longCs.charAt(i);
            if (c != c2) {
                break;
            };

            builder.append(c);
        }

        return builder.length() > 0 ? builder.toString() : null;
    }
}

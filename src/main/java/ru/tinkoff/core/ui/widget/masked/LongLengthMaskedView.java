/*
 * Masking rules for values that may run past the pattern: characters beyond the pattern length are
 * kept as they are when checking, reading and writing values, while the part within the pattern
 * follows the usual mask rules.
 */
package ru.tinkoff.core.ui.widget.masked;

public abstract class LongLengthMaskedView extends AbstractMaskedView {
    @Override
    public boolean matchesPattern(final CharSequence maskedValue) {
        // Text longer than the pattern is accepted without any check; shorter text must match the
        // pattern position by position.
        return maskedValue.length() > pattern.length() || checkPattern(maskedValue);
    }

    @Override
    protected void checkPatternAndAddChar(final StringBuilder unmaskedValue, final String result, final int charPosition) {
        if (charPosition < pattern.length()) {
            super.checkPatternAndAddChar(unmaskedValue, result, charPosition);
        } else {
            // Positions past the pattern end have no pattern character, so they go into the
            // unmasked value unchanged.
            unmaskedValue.append(result.charAt(charPosition));
        }
    }

    @Override
    protected String getUnmaskedValueInternal(final CharSequence unmaskedValue) {
        StringBuilder maskedValueBuilder = new StringBuilder();
        int charIndex = 0;
        boolean stop = false;
        final int unmaskedValueLength = unmaskedValue.length(), pl = pattern.length();
        // Stops at the first mask position with no input left, so no placeholders appear, and
        // leftover input is appended after the pattern. With pattern (999) 999 and mask 9, input
        // 123 gives "(123) " with its trailing literals, and 12345678 gives (123) 45678.
        for (int patternIndex = 0;
             patternIndex < pl && !stop;
             patternIndex++) {
            if (pattern.charAt(patternIndex) == maskCharacter) {
                if (unmaskedValueLength > charIndex) {
                    maskedValueBuilder.append(unmaskedValue.charAt(charIndex));
                    charIndex++;
                } else {
                    stop = true;
                }
            } else {
                maskedValueBuilder.append(pattern.charAt(patternIndex));
            }
        }
        if (unmaskedValueLength > charIndex) {
            maskedValueBuilder.append(unmaskedValue, charIndex, unmaskedValue.length());
        }
        return maskedValueBuilder.toString();
    }
}

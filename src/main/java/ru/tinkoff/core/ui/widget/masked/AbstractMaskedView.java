package ru.tinkoff.core.ui.widget.masked;

import android.text.TextUtils;

/**
 * Holds the mask state shared by the masked widgets; subclasses supply setText and getText, which
 * forward to the hosting view.
 */
public abstract class AbstractMaskedView implements MaskedView {
    String pattern;
    Character maskCharacter;
    boolean showPattern;

    @Override
    public boolean isMaskSet() {
        // Both pattern and mask character must be non-null; every masking operation below is
        // skipped or assumes a mask when this is false.
        return pattern != null && maskCharacter != null;
    }

    /**
     * Sets the mask to the editable and shows the pattern.
     *
     * @param pattern       pattern with mask characters. For example: (999) 99-999
     * @param maskCharacter character in the pattern that will be replaced with required characters, for example '9'
     * @param showPattern   if shown, then result will be (999) 999-999.
     */
    public void setMask(String pattern, Character maskCharacter, boolean showPattern) {
        this.pattern = pattern;
        this.maskCharacter = maskCharacter;
        this.showPattern = showPattern;
        // an empty pattern clears the text, otherwise the pattern is shown if requested
        if (TextUtils.isEmpty(pattern)) {
            // An empty pattern leaves nothing to show, so the text is cleared instead of being
            // left unmasked.
            setText("");
        } else if (showPattern) {
            setText(pattern);
        }
    }

    /**
     * Returns the text with masking symbols
     *
     * @return text with masking symbols
     */
    public String getMaskedValue() {
        return getText().toString();
    }

    /**
     * Returns the clean value
     *
     * @return clean value. For example: 9991234567.
     */
    public String getUnmaskedValue() {
        // Keeps the characters sitting at mask positions of the pattern, then strips any unfilled
        // mask characters. Example: pattern "(999) 99" and text "(12) 3" keep "12", drop "3" at a
        // non-mask index, giving "12".
        String result = getText().toString();

        if (isMaskSet()) {
            StringBuilder unmaskedValue = new StringBuilder();
            // Indexes the pattern with the text position, so this assumes the text is no longer
            // than the pattern; LongLengthMaskedView overrides the per-character step for longer
            // text.
            for (int i = 0; i < result.length(); i++) {
                checkPatternAndAddChar(unmaskedValue, result, i);
            }
            result = unmaskedValue.toString().replace(String.valueOf(maskCharacter), "");
        }

        return result;
    }

    protected void checkPatternAndAddChar(StringBuilder unmaskedValue, String result, int charPosition) {
        if (pattern.charAt(charPosition) == maskCharacter) {
            unmaskedValue.append(result.charAt(charPosition));
        }
    }

    /**
     * Sets an unmasked value to the view.
     *
     * @param unmaskedValue unmasked value, for example: 9994447799 (for '(999) 999-9999' pattern).
     */
    public void setUnmaskedValue(CharSequence unmaskedValue) {
        if (unmaskedValue == null) {
            // Null and empty input are passed through unmasked, so the view ends up with no
            // pattern shown.
            setText(null);
        } else if (unmaskedValue.length() == 0) {
            setText("");
        } else if (!isMaskSet()) {
            // if mask is not set
            setText(unmaskedValue);
        } else {
            setText(getUnmaskedValueInternal(unmaskedValue));
        }
    }


    /**
     * Sets masked value to the view.
     *
     * @param maskedValue masked value, for example: (999) 999-9999 (for '(999) 999-9999' pattern).
     */
    public void setMaskedValue(String maskedValue) {
        // Values that do not fit the pattern are ignored silently, and nothing is set when no mask
        // is set.
        if (isMaskSet()) {
            if (matchesPattern(maskedValue)) {
                setText(maskedValue);
            }
        }
    }

    public String getPattern() {
        return this.pattern;
    }

    public Character getMaskCharacter() {
        return maskCharacter;
    }

    public boolean isShowPattern() {
        return showPattern;
    }

    public boolean matchesPattern(CharSequence maskedValue) {
        // A value may be shorter than the pattern, so partially typed input still matches.
        return maskedValue.length() <= pattern.length() && checkPattern(maskedValue);
    }

    /**
     * Fills mask positions from the value in order and copies literal pattern characters. When the
     * value runs out, the remaining mask positions keep the mask character. Example: pattern
     * "(99)" and value "1" give "(19)".
     */
    protected String getUnmaskedValueInternal(CharSequence unmaskedValue) {
        StringBuilder maskedValueBuilder = new StringBuilder();
        int charIndex = 0;
        for (int patternIndex = 0; patternIndex < pattern.length(); patternIndex++) {
            if ((pattern.charAt(patternIndex) == maskCharacter) && unmaskedValue.length() > charIndex) {
                maskedValueBuilder.append(unmaskedValue.charAt(charIndex));
                charIndex++;
            } else {
                maskedValueBuilder.append(pattern.charAt(patternIndex));
            }
        }
        return maskedValueBuilder.toString();
    }

    /**
     * Only the first maskedValue.length() positions are compared, so the caller must ensure the
     * value is no longer than the pattern.
     */
    protected boolean checkPattern(CharSequence maskedValue) {
        boolean result = true;
        for (int i = 0; i < maskedValue.length(); i++) {
            Character item = pattern.charAt(i);
            // mask positions accept any character, other positions must match the pattern
            if (item.equals(maskCharacter) || maskedValue.charAt(i) == item) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }
}

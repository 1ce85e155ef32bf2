/*
 * Converts between a display string laid out by a pattern and the raw value held in its
 * mask-character slots, reading and writing through the view's getText and setText. The mask
 * counts as set only when both pattern and mask character are given; otherwise values pass through
 * unchanged, and setMaskedValue ignores its input.
 */
package ru.talrifen.mcp.ui.operation;

import ru.talrifen.mcp.util.StringUtils;
import android.util.Log;
import ru.talrifen.cards.Logger;

/**
 * Default mask handling for masked views.
 * Unmasked values are stored and read without the pattern characters.
 */
abstract class AbstractMaskedView implements MaskedView {

    String pattern;

    Character maskCharacter;

    boolean showPattern;

    @Override
    public boolean isMaskSet() {
        return ((pattern != null) && (maskCharacter != null));
    }

    @Override
    public void setMask(String pattern, Character maskCharacter, boolean showPattern) {
        this.pattern = pattern;
        this.maskCharacter = maskCharacter;
        this.showPattern = showPattern;
    }

    @Override
    public String getMaskedValue() {
        return getText().toString();
    }

    @Override
    public String getUnmaskedValue() {
        String result;
        if (!isMaskSet()) {
            result = getText().toString();
        } else {
            StringBuilder builder = new StringBuilder();
            String maskedValue = getText().toString();

            Logger.log(Log.DEBUG, "TAG", "maskedValue : " + maskedValue);
            Logger.log(Log.DEBUG, "TAG", "pattern : " + pattern);
            Logger.log(Log.DEBUG, "TAG", "maskCharacter : " + maskCharacter);

            // Keeps only characters at slot positions: with pattern "(##)" and mask '#', text
            // "(12)" yields "12".
            for (int i = 0; i < maskedValue.length(); i++) {
                if (pattern.charAt(i) == maskCharacter) {
                    builder.append(maskedValue.charAt(i));
                }
            }

            // Slots still showing the mask character itself are unfilled and are dropped.
            result = builder.toString().replace(maskCharacter + "", "");
        }
        return result;
    }

    @Override
    public void setUnmaskedValue(CharSequence unmaskedValue) {
        if (StringUtils.isEmpty(unmaskedValue) || (unmaskedValue == null)) {
            // nothing to do
        } else if (isMaskSet()) {
            StringBuilder unmaskedValueBuilder = new StringBuilder();
            // Walks the pattern, filling each slot with the next input character and copying
            // literals, and stops once input runs out; with pattern "(##)" and input "1", i=0
            // appends '(', i=1 appends '1', i=2 breaks, giving "(1" without the closing literal.
            for (int i = 0, j = 0; i < pattern.length(); i++) {
                if ((pattern.charAt(i) == maskCharacter) && (unmaskedValue.length() > j)) {
                    unmaskedValueBuilder.append(unmaskedValue.charAt(j++));
                } else if (unmaskedValue.length() > j) {
                    unmaskedValueBuilder.append(pattern.charAt(i));
                } else {
                    break;
                }
            }
            setText(unmaskedValueBuilder.toString());
        } else {
            setText(unmaskedValue);
        }
    }

    @Override
    public void setMaskedValue(String value) {
        if (isMaskSet() && matchesPattern(value)) {
            setText(value);
        }
    }

    @Override
    public String getPattern() {
        return pattern;
    }

    @Override
    public Character getMaskCharacter() {
        return maskCharacter;
    }

    @Override
    public boolean isShowPattern() {
        return showPattern;
    }

    boolean matchesPattern(CharSequence maskedValue) {
        boolean result = false;
        // A prefix of the pattern is accepted: each literal position must match exactly, any
        // character fits a slot, and text longer than the pattern is rejected.
        if (maskedValue.length() <= pattern.length()) {
            for (int i = 0; i < maskedValue.length(); i++) {
                Character replacementChar = pattern.charAt(i);
                if (!replacementChar.equals(maskCharacter) && (maskedValue.charAt(i) != replacementChar)) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }
}

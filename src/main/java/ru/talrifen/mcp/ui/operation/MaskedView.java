/*
 * Contract for a view whose text is kept in a pattern: setting and querying the mask, converting
 * between masked and unmasked values, and raw text and length access.
 */
package ru.talrifen.mcp.ui.operation;

interface MaskedView {

    boolean isMaskSet();

    void setMask(String pattern, Character maskCharacter, boolean showPattern);

    String getMaskedValue();

    String getUnmaskedValue();

    void setMaskedValue(String maskedValue);

    void setUnmaskedValue(CharSequence unmaskedValue);

    String getPattern();

    Character getMaskCharacter();

    void setMaxLength(int value);

    boolean isShowPattern();

    void setText(CharSequence text);

    CharSequence getText();
}

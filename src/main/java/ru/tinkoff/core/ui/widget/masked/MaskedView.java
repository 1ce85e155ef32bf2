package ru.tinkoff.core.ui.widget.masked;

/**
 * The core's contract of the masked widgets and of their AbstractMaskedView delegate: the pattern
 * marks the editable places with the mask character.
 */
public interface MaskedView {

    boolean isMaskSet();

    void setMask(String pattern, Character maskCharacter, boolean showPattern);

    /**
     * The masked value holds the pattern's fixed characters too, while the unmasked one holds only
     * what fills the mask places.
     */
    String getMaskedValue();

    String getUnmaskedValue();

    void setMaskedValue(String maskedValue);

    void setUnmaskedValue(CharSequence unmaskedValue);

    void setText(CharSequence text);

    CharSequence getText();
}

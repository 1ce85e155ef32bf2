package ru.talrifen.cards;

import ru.tinkoff.decoro.MaskDescriptor;
import ru.tinkoff.decoro.parser.SlotsParser;

/**
 * Formats the text of a smart field by an input mask; fields read its slots parser to mask values.
 */
public class FieldFormatter {

    public SlotsParser slotsParser;

    public MaskDescriptor maskDescriptor;

    public void applyMask(MaskDescriptor mask) {
        this.maskDescriptor = mask;
    }
}

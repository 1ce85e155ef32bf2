package ru.talrifen.cards;

import ru.tinkoff.decoro.parser.SlotsParser;

/**
 * A formatter whose masks are made by the given slots parser from the fields' raw masks.
 */
public class SlotMaskFormatter extends FieldFormatter {

    /**
     * Adds nothing to FieldFormatter; it only fixes which parser is used.
     */
    public SlotMaskFormatter(SlotsParser slotsParser) {
        super(slotsParser);
    }
}

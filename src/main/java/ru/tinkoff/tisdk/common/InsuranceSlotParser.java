/*
 * Mask parser that adds two stub characters: '#' accepts letters only and '?' accepts any symbol.
 * Every other non-underscore character gets the base parser's slot with tag 14779 added.
 */
package ru.tinkoff.tisdk.common;

import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;
import ru.tinkoff.decoro.slots.SlotValidators;

public class InsuranceSlotParser extends UnderscoreDigitSlotsParser {

    public static final char SLOT_STUB_LETTER = '#';

    public static final char SLOT_STUB_ANY = '?';

    @Override
    public Slot slotFromNonUnderscoredChar(char maskChar) {
        switch (maskChar) {
            case SLOT_STUB_LETTER:
                return new Slot(null, new SlotValidators.LetterValidator());
            case SLOT_STUB_ANY:
                return PredefinedSlots.anySymbol();
            default:
                return super.slotFromNonUnderscoredChar(maskChar).withTags(14779);
        }
    }

}

package ru.talrifen.cards;

import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;

/**
 * Slots of a phone mask ("+7 (___) ___-__-__"): '_' and a digit of the mask (the country code) are digits of the
 * number; any other character is fixed.
 */
public class PhoneByMaskFormatStrategy extends UnderscoreDigitSlotsParser {

    @Override
    public Slot slotFromNonUnderscoredChar(char maskChar) {
        // Without this override a digit in the mask would be a fixed character; here it becomes a
        // digit slot.
        return Character.isDigit(maskChar) ? PredefinedSlots.digit() : super.slotFromNonUnderscoredChar(maskChar);
    }
}

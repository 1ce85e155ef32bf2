/*
 * Parses a phone mask with the inherited underscore-digit rules, then, for masks that open with +7
 * followed by a non-digit, gives the second slot a RussianCodeValueInterpreter.
 */
package ru.talrifen.cards;

import ru.tinkoff.core.smartfields.format.RussianCodeValueInterpreter;
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;
import ru.tinkoff.decoro.slots.Slot;

public class PhoneSlotParser extends UnderscoreDigitSlotsParser {

    @Override
    public Slot[] parseSlots(CharSequence rules) {
        final Slot[] slots = super.parseSlots(rules);
        // The length check keeps charAt(2) in range; "+7 (___)" qualifies, while "+71__" does not
        // because its third character is a digit.
        if (
                rules.length() >= 3
                        && rules.toString().startsWith("+7")
                        && !Character.isDigit(rules.charAt(2))
                ) {
            slots[1].setValueInterpreter(new RussianCodeValueInterpreter());
        }
        return slots;
    }
}

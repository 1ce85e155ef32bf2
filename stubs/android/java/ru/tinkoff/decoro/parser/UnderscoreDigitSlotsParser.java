// Stand-in for the decoro input-mask library (not served on Maven Central): a mask text where '_' is a digit and any other character is fixed.
package ru.tinkoff.decoro.parser;

import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;

public class UnderscoreDigitSlotsParser implements SlotsParser {

    @Override
    public Slot[] parseSlots(CharSequence rawMask) {
        if (rawMask == null || rawMask.length() == 0) {
            throw new IllegalArgumentException("Empty mask");
        }
        Slot[] slots = new Slot[rawMask.length()];
        for (int i = 0; i < rawMask.length(); i++) {
            char c = rawMask.charAt(i);
            slots[i] = c == '_' ? PredefinedSlots.digit() : slotFromNonUnderscoredChar(c);
        }
        return slots;
    }

    public Slot slotFromNonUnderscoredChar(char maskChar) {
        return PredefinedSlots.hardcodedSlot(maskChar);
    }
}

package ru.talrifen.cards;

import android.text.TextUtils;

import ru.tinkoff.decoro.parser.SlotsParser;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;

/**
 * Slot parser for date masks such as <tt>dd.mm.yyyy</tt>.
 */
public class DateSlotParser implements SlotsParser {

    //chars which understood as dates
    public static final char[] dateChars = new char[]{'d', 'D', 'm', 'M', 'y', 'Y', 'h', 'H', 's', 'S'};

    /**
     * Creates an input slot for every date character of the mask
     * and a fixed slot for every other character.
     */
    @Override
    public Slot[] parseSlots(CharSequence mask) {
        // Null and empty masks are both rejected.
        if (TextUtils.isEmpty(mask)) {
            throw new IllegalArgumentException("Trying to create slots from empty string");
        }

        // One slot per mask character. For example, "dd.mm.yyyy" gives 10 slots: 8 input slots and
        // 2 fixed '.' slots.
        Slot[] slots = new Slot[mask.length()];

        for (int i = 0; i < mask.length(); i++) {
            char curChar = mask.charAt(i);

            Slot slot = null;

            // Matching is exact, which is why both letter cases are listed.
            for (char dateChar : dateChars) {
                if (dateChar == curChar) {
                    slot = PredefinedSlots.digit();
                    break;
                }
            }

            if (slot == null) {
                slot = PredefinedSlots.hardcodedSlot(curChar);
            }
            slots[i] = slot;
        }
        return slots;
    }
}

package ru.talrifen.cards;

import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.slots.Slot;

/**
 * Slots of the card number masks: 16 digits in groups of four (Visa, MasterCard, and any card
 * not recognized yet).
 */
public final class MaskSlots {

    public static final Slot[] SLOTS = cardSlots(false);

    public static final Slot[] SLOTS_TERMINATED = cardSlots(true);

    public static final Slot[] UNKNOWN_SLOTS = cardSlots(false);

    private MaskSlots() {
    }

    public static Slot digitSlot() {
        return PredefinedSlots.digit();
    }

    /**
     * A digit slot of a mask that takes no input past its last slot (the mask is terminated).
     */
    public static Slot terminatedDigitSlot() {
        return PredefinedSlots.digit();
    }

    public static Slot fixed(char value) {
        return PredefinedSlots.hardcodedSlot(value);
    }

    /**
     * There are 19 slots: four groups of four digits, with a space at indexes 4, 9 and 14 (i % 5
     * == 4).
     */
    private static Slot[] cardSlots(boolean terminated) {
        Slot[] slots = new Slot[19];
        for (int i = 0; i < slots.length; i++) {
            if (i % 5 == 4) {
                // The decoration tag marks the space as formatting, not as entered input.
                slots[i] = fixed(' ').withTags(Slot.TAG_DECORATION);
            } else {
                slots[i] = terminated ? terminatedDigitSlot() : digitSlot();
            }
        }
        return slots;
    }
}

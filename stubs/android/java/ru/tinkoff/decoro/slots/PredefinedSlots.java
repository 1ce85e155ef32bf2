// Stand-in for the decoro input-mask library (not served on Maven Central): ready-made slots and slot sets.
package ru.tinkoff.decoro.slots;

public final class PredefinedSlots {

    // Passport series and number: "12 34 567890".
    public static final Slot[] RUS_PASSPORT = {
            digit(), digit(), hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            digit(), digit(), hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            digit(), digit(), digit(), digit(), digit(), digit()
    };

    // Russian phone number: "+7 (999) 123-45-67".
    public static final Slot[] RUS_PHONE_NUMBER = {
            hardcodedSlot('+'), hardcodedSlot('7'),
            hardcodedSlot(' ').withTags(Slot.TAG_DECORATION), hardcodedSlot('(').withTags(Slot.TAG_DECORATION),
            digit(), digit(), digit(),
            hardcodedSlot(')').withTags(Slot.TAG_DECORATION), hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            digit(), digit(), digit(),
            hardcodedSlot('-').withTags(Slot.TAG_DECORATION),
            digit(), digit(),
            hardcodedSlot('-').withTags(Slot.TAG_DECORATION),
            digit(), digit()
    };

    private PredefinedSlots() {
    }

    public static Slot hardcodedSlot(char value) {
        return new Slot(true, value);
    }

    public static Slot hardcode(char value) {
        return hardcodedSlot(value);
    }

    public static Slot anySymbol() {
        return new Slot((Character) null);
    }

    public static Slot digit() {
        return new Slot(null, new SlotValidators.DigitValidator());
    }
}

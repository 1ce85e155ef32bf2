package ru.talrifen.cards;

import ru.tinkoff.decoro.slots.Slot;

public interface SlotParser2 {
    /**
     * Parses the given characters into an array of Slot objects.
     */
    Slot[] parseSlots(CharSequence charSequence);
}

// Stand-in for the decoro input-mask library (not served on Maven Central): turns a mask text into slots.
package ru.tinkoff.decoro.parser;

import ru.tinkoff.decoro.slots.Slot;

public interface SlotsParser {
    Slot[] parseSlots(CharSequence rawMask);
}

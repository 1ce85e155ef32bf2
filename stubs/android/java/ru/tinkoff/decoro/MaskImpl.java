// Stand-in for the decoro input-mask library (not served on Maven Central): a mask made of slots that holds the entered text.
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

public class MaskImpl {

    private final Slot[] slots;
    private final boolean terminated;
    // Characters typed past the last slot of a non-terminated mask.
    private final StringBuilder tail = new StringBuilder();
    private boolean forbidInputWhenFilled;
    private boolean hideHardcodedHead;

    public MaskImpl(Slot[] slots, boolean terminated) {
        this.slots = Slot.copySlotArray(slots);
        this.terminated = terminated;
    }

    public static MaskImpl createTerminated(Slot[] slots) {
        return new MaskImpl(slots, true);
    }

    public static MaskImpl createNonTerminated(Slot[] slots) {
        return new MaskImpl(slots, false);
    }

    public boolean isTerminated() {
        return terminated;
    }

    public void clear() {
        for (Slot slot : slots) {
            slot.clear();
        }
        tail.setLength(0);
    }

    // Fills the slots in order from the start: a fixed slot takes its own character or is passed,
    // an input slot takes the next character its validators accept; other characters are skipped.
    public void setText(CharSequence text) {
        clear();
        int slot = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            char c = text.charAt(i);
            while (slot < slots.length && slots[slot].hardcoded() && slots[slot].getValue() != c) {
                slot++;
            }
            if (slot < slots.length) {
                if (slots[slot].hardcoded() || slots[slot].setValue(c)) {
                    slot++;
                }
            } else if (!terminated && !forbidInputWhenFilled) {
                tail.append(c);
            }
        }
    }

    // Adds the text after what the mask holds.
    public void insertText(CharSequence text) {
        setText(toString() + text);
    }

    public void insertFront(CharSequence text) {
        setText(text + toString());
    }

    // Puts the input at the position of the text the mask holds.
    public void insertAt(int position, CharSequence input, boolean cursorAfterTrailingHardcoded) {
        String text = toString();
        int at = Math.max(0, Math.min(position, text.length()));
        setText(text.substring(0, at) + input + text.substring(at));
    }

    public Slot[] getSlots() {
        return slots;
    }

    public void setForbidInputWhenFilled(boolean forbidInputWhenFilled) {
        this.forbidInputWhenFilled = forbidInputWhenFilled;
    }

    // An empty mask shows nothing, so the fixed head is hidden already; the flag is kept.
    public void setHideHardcodedHead(boolean hideHardcodedHead) {
        this.hideHardcodedHead = hideHardcodedHead;
    }

    public boolean isFilled() {
        for (Slot slot : slots) {
            if (slot.getValue() == null) {
                return false;
            }
        }
        return true;
    }

    public int getSize() {
        return slots.length + tail.length();
    }

    // Text up to the last entered character, with the fixed characters before it.
    @Override
    public String toString() {
        int last = -1;
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].hardcoded() && slots[i].getValue() != null) {
                last = i;
            }
        }
        if (tail.length() > 0) {
            last = slots.length - 1;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= last; i++) {
            if (slots[i].getValue() != null) {
                sb.append(slots[i].getValue().charValue());
            }
        }
        return sb.append(tail).toString();
    }

    public String toUnformattedString() {
        StringBuilder sb = new StringBuilder();
        for (Slot slot : slots) {
            if (!slot.hardcoded() && slot.getValue() != null) {
                sb.append(slot.getValue().charValue());
            }
        }
        return sb.append(tail).toString();
    }
}

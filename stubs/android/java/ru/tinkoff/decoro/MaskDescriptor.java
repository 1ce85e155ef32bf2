// Stand-in for the decoro input-mask library (not served on Maven Central): the settings of a mask (slots or raw mask text and flags).
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

public class MaskDescriptor {

    private Slot[] slots;
    private String rawMask;
    private String initialValue;
    private boolean terminated = true;
    private boolean hideHardcodedHead;
    private boolean forbidInputWhenFilled;

    public MaskDescriptor() {
    }

    public MaskDescriptor(MaskDescriptor other) {
        slots = other.slots == null ? null : Slot.copySlotArray(other.slots);
        rawMask = other.rawMask;
        initialValue = other.initialValue;
        terminated = other.terminated;
        hideHardcodedHead = other.hideHardcodedHead;
        forbidInputWhenFilled = other.forbidInputWhenFilled;
    }

    public static MaskDescriptor emptyMask() {
        return new MaskDescriptor();
    }

    public static MaskDescriptor ofSlots(Slot[] slots) {
        MaskDescriptor descriptor = new MaskDescriptor();
        descriptor.setSlots(slots);
        return descriptor;
    }

    public boolean isValid() {
        return slots != null || (rawMask != null && !rawMask.isEmpty());
    }

    public void validateOrThrow() {
        if (!isValid()) {
            throw new IllegalStateException("Mask descriptor has neither slots nor raw mask");
        }
    }

    public Slot[] getSlots() {
        return slots;
    }

    public void setSlots(Slot[] slots) {
        this.slots = slots;
    }

    public String getRawMask() {
        return rawMask;
    }

    public MaskDescriptor setRawMask(String rawMask) {
        this.rawMask = rawMask;
        return this;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public void setTerminated(boolean terminated) {
        this.terminated = terminated;
    }

    public boolean isHideHardcodedHead() {
        return hideHardcodedHead;
    }

    public MaskDescriptor setHideHardcodedHead(boolean hideHardcodedHead) {
        this.hideHardcodedHead = hideHardcodedHead;
        return this;
    }

    public boolean isForbidInputWhenFilled() {
        return forbidInputWhenFilled;
    }

    public MaskDescriptor setForbidInputWhenFilled(boolean forbidInputWhenFilled) {
        this.forbidInputWhenFilled = forbidInputWhenFilled;
        return this;
    }
}

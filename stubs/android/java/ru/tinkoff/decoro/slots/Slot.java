// Stand-in for the decoro input-mask library (not served on Maven Central): one position of a mask, either a fixed character or an input position checked by validators.
package ru.tinkoff.decoro.slots;

import java.util.HashSet;
import java.util.Set;

public class Slot {

    public static final int TAG_DECORATION = 14779;

    public interface SlotValidator {
        boolean validate(char value);
    }

    private final boolean hardcoded;
    private Character value;
    private final SlotValidator[] validators;
    private final Set<Integer> tags = new HashSet<>();
    private ValueInterpreter valueInterpreter;

    public Slot(Character value, SlotValidator... validators) {
        this(false, value, validators);
    }

    Slot(boolean hardcoded, Character value, SlotValidator... validators) {
        this.hardcoded = hardcoded;
        this.value = value;
        this.validators = validators == null ? new SlotValidator[0] : validators;
    }

    public Slot(Slot other) {
        this(other.hardcoded, other.value, other.validators);
        tags.addAll(other.tags);
        valueInterpreter = other.valueInterpreter;
    }

    public static Slot[] copySlotArray(Slot[] slots) {
        Slot[] copy = new Slot[slots.length];
        for (int i = 0; i < slots.length; i++) {
            copy[i] = new Slot(slots[i]);
        }
        return copy;
    }

    public Slot withTags(Integer... tags) {
        if (tags != null) {
            for (Integer tag : tags) {
                this.tags.add(tag);
            }
        }
        return this;
    }

    public boolean hasTag(int tag) {
        return tags.contains(tag);
    }

    public void setValueInterpreter(ValueInterpreter valueInterpreter) {
        this.valueInterpreter = valueInterpreter;
    }

    public boolean hardcoded() {
        return hardcoded;
    }

    public Character getValue() {
        return value;
    }

    public boolean canInsertHere(char c) {
        if (hardcoded) {
            return value != null && value == c;
        }
        Character interpreted = valueInterpreter == null ? Character.valueOf(c) : valueInterpreter.interpret(c);
        if (interpreted == null) {
            return false;
        }
        for (SlotValidator validator : validators) {
            if (validator.validate(interpreted)) {
                return true;
            }
        }
        return validators.length == 0;
    }

    // Takes the character if this input slot accepts it; false for fixed slots and rejected characters.
    public boolean setValue(char c) {
        // Unlike decoro's Slot, which can push a displaced value on to the next slot of its chain
        // and returns how far the cursor moves, this slot only takes or refuses the one character.
        if (hardcoded || !canInsertHere(c)) {
            return false;
        }
        value = valueInterpreter == null ? Character.valueOf(c) : valueInterpreter.interpret(c);
        return true;
    }

    public void clear() {
        if (!hardcoded) {
            value = null;
        }
    }
}

// Stand-in for the decoro input-mask library (not served on Maven Central): character checks for input slots.
package ru.tinkoff.decoro.slots;

public final class SlotValidators {

    private SlotValidators() {
    }

    public static class DigitValidator implements Slot.SlotValidator {
        @Override
        public boolean validate(char value) {
            return Character.isDigit(value);
        }
    }

    // A digit, or '*' standing for a hidden digit.
    public static class MaskedDigitValidator extends DigitValidator {
        @Override
        public boolean validate(char value) {
            return super.validate(value) || value == '*';
        }
    }

    public static class LetterValidator implements Slot.SlotValidator {
        @Override
        public boolean validate(char value) {
            return Character.isLetter(value);
        }
    }
}

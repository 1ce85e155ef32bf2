package ru.talrifen.cards;

/**
 * Outcome of a smart field's validation; the message, when set, is shown on an invalid field.
 */
public class ValidationResult {

    public final boolean valid;

    /**
     * Mutable and never set by a factory here; it stays null until a caller assigns it.
     */
    public String message;

    public ValidationResult(boolean valid) {
        this.valid = valid;
    }

    public static ValidationResult valid() {
        return new ValidationResult(true);
    }

    /**
     * valid(boolean), of and ofEmpty build the same result from the flag; only their names differ.
     */
    public static ValidationResult valid(boolean valid) {
        return new ValidationResult(valid);
    }

    public static ValidationResult invalid() {
        return new ValidationResult(false);
    }

    public static ValidationResult of(boolean valid) {
        return new ValidationResult(valid);
    }

    /**
     * For an empty value: valid exactly when the field may stay empty.
     */
    public static ValidationResult ofEmpty(boolean valid) {
        return new ValidationResult(valid);
    }
}

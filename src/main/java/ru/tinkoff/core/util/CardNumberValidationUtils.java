/*
 * Classifies a card number string by removing every non-digit, checking the digit count against
 * the accepted lengths, rejecting an all-zero number and then running the Luhn checksum. Each
 * stage can return early with its own state.
 */
package ru.tinkoff.core.util;

import android.text.TextUtils;

public class CardNumberValidationUtils {

    /**
     * Accepted digit counts. The length loop keeps only its final comparison when nothing matches,
     * so the last entry decides what counts as too long.
     */
    public static final int[] validLengths = new int[]{16, 18, 19, 22};

    public enum CardValidationState {
        VALID,
        INVALID_CORRECT_LENGTH,
        INVALID_INCORRECT_LENGTH,
        TOO_SHORT
    }

    public static CardValidationState validateCardNumber(String value) {
        if (TextUtils.isEmpty(value)) { return CardValidationState.TOO_SHORT; }
        int checksum = 0;
        boolean evenPosition = false;

        value = value.replaceAll("\\D", "");

        boolean correctLength = false;
        boolean overCorrectLength = false;
        for (int validLength : validLengths) {
            correctLength = value.length() == validLength;
            overCorrectLength = value.length() > validLength;
            if (correctLength) { break; }
        }
        // When no length matches, overCorrectLength holds the comparison with 22. Only 23 or more
        // digits give INVALID_INCORRECT_LENGTH; 17 or 20 digits give TOO_SHORT.
        if (!correctLength) {
            return overCorrectLength ? CardValidationState.INVALID_INCORRECT_LENGTH : CardValidationState.TOO_SHORT;
        }

        // A number made only of zeros passes the checksum but is never a real card
        boolean allZeros = value.length() != 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) != '0') {
                allZeros = false;
                break;
            }
        }
        if (allZeros) {
            return CardValidationState.INVALID_CORRECT_LENGTH;
        }

        // Luhn checksum, doubling every second digit from the right
        for (int i = value.length() - 1; i >= 0; --i) {
            char digitCharacter = value.charAt(i);
            if (!Character.isDigit(digitCharacter)) {
                return CardValidationState.INVALID_CORRECT_LENGTH;
            }
            int digit = Character.digit(digitCharacter, 10);
            // Positions count from 1 at the rightmost digit, so the check digit is never doubled.
            evenPosition = (value.length() - i) % 2 == 0;
            if (evenPosition) {
                digit *= 2;
                if (digit > 9) {
                    // Adds the two digits of the doubled value, e.g. 8 doubles to 16, which
                    // becomes 6 + 1 = 7.
                    digit = (digit % 10) + 1;
                }
            }
            checksum += digit;
        }
        return checksum % 10 == 0 ? CardValidationState.VALID : CardValidationState.INVALID_CORRECT_LENGTH;
    }
}

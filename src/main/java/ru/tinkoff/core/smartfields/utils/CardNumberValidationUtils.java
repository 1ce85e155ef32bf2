/*
 * Sorts a card number string into one of four states. Non-digits are removed first. The digit
 * count is then checked against the allowed lengths, an all-zero number is rejected, and finally
 * the Luhn checksum decides between VALID and INVALID_CORRECT_LENGTH.
 */
package ru.tinkoff.core.smartfields.utils;

import android.text.TextUtils;

public class CardNumberValidationUtils {

    /**
     * Kept in ascending order, because the length loop below relies on the last comparison it
     * makes.
     */
    public static final int[] validLengths = new int[]{16, 18, 19, 22};

    public enum CardValidationState {
        VALID, INVALID_CORRECT_LENGTH, INVALID_INCORRECT_LENGTH, TOO_SHORT
    }

    public static CardValidationState validate(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return CardValidationState.TOO_SHORT;
        }

        // Input made only of separators becomes empty here, matches no length, and ends up as
        // TOO_SHORT.
        cardNumber = cardNumber.replaceAll("\\D", "");
        boolean lengthIsCorrect = false;
        boolean lengthIsMoreThanMax = false;

        // With no match, the flag holds the comparison against the last length, 22. A 17- or
        // 20-digit number therefore gives TOO_SHORT, and only more than 22 digits gives
        // INVALID_INCORRECT_LENGTH.
        for (int validLength : validLengths) {
            if (validLength == cardNumber.length()) {
                lengthIsCorrect = true;
                lengthIsMoreThanMax = false;
                break;
            } else {
                lengthIsMoreThanMax = cardNumber.length() > validLength;
            }
        }

		if (!lengthIsCorrect) {
			return lengthIsMoreThanMax ? CardValidationState.INVALID_INCORRECT_LENGTH
				: CardValidationState.TOO_SHORT;
		}

		if (all(cardNumber, '0')) {
			return CardValidationState.INVALID_CORRECT_LENGTH;
		}

        // Luhn checksum
        int sum = 0;
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            char ch = cardNumber.charAt(i);
            if (!Character.isDigit(ch)) {
                return CardValidationState.INVALID_CORRECT_LENGTH;
            }

            int n = Character.digit(ch, 10);
            // This is true for every second digit counting leftward from the rightmost one, which
            // is itself not doubled. For example, a 7 doubles to 14, and 14 % 10 + 1 gives 5, the
            // digit sum.
            boolean isOddIndex = (cardNumber.length() - i) % 2 == 0;

            if (isOddIndex) {
                n *= 2;
                if (n > 9) {
                    n = (n % 10) + 1;
                }
            }

            sum += n;
        }

        return (sum % 10 == 0) ? CardValidationState.VALID : CardValidationState.INVALID_CORRECT_LENGTH;
    }

	private static boolean all(String str, char target) {
		for (int i = 0, length = str.length(); i < length; i++) {
			if (str.charAt(i) != target) {
				return false;
			}
		}

		return true;
	}

}

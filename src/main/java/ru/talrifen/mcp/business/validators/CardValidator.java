package ru.talrifen.mcp.business.validators;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.talrifen.mcp.model.CardType;
import ru.talrifen.mcp.model.CardTypeRecognizer;
import ru.talrifen.mcp.util.DateUtils;

/**
 * Card data validator
 */
public final class CardValidator extends Validator {

    /**
     * Key to get the cardholder's name's regular expression scheme from configs
     */
    public static final String CARD_HOLDER_KEY = "cardholder";

    /**
     * Key to get the attached card's name's regular expression scheme from configs
     */
    public static final String ATTACHED_CARD_NAME = "attachedCardName";

    /**
     * Allowed digit counts per card type; a type missing from this map fails validateLength and
     * has no max length.
     */
    private static final Map<CardType, List<Integer>> validLengthMap = new HashMap<>();
    private static final int DEFAULT_MAX_LENGTH = 16;
    private static final int SECURITY_CODE_LENGTH = 3;

    static {
        validLengthMap.put(CardType.VISA, Collections.singletonList(DEFAULT_MAX_LENGTH));
        validLengthMap.put(CardType.MASTER_CARD, Collections.singletonList(DEFAULT_MAX_LENGTH));
        validLengthMap.put(CardType.MIR, Collections.singletonList(DEFAULT_MAX_LENGTH));
        // Maestro is the only type with several lengths, which isPluralLengths reports.
        validLengthMap.put(CardType.MAESTRO, Arrays.asList(13, 14, 15, 16, 17, 18, 19));
        validLengthMap.put(CardType.UNKNOWN, Collections.singletonList(DEFAULT_MAX_LENGTH));
    }

    private CardValidator() {
    }

    /**
     * Validates the card's number to be correct account number.
     *
     * @param cardNumber card number
     * @return true if card number is correct.
     */
    public static boolean validateNumber(@Nullable String cardNumber) {
        boolean retVal = false;

        if (!TextUtils.isEmpty(cardNumber)) {
            CardType type = CardTypeRecognizer.recognize(cardNumber);

            // UNKNOWN is rejected first even though it has a length entry; that entry only serves
            // getMaxLength and isPluralLengths.
            retVal = type != CardType.UNKNOWN
                    && validateLength(type, cardNumber.length())
                    && validateWithLuhnAlgorithm(cardNumber)
                    && isCardNumberNotZero(cardNumber);
        }
        return retVal;
    }

    /**
     * Validates card's security code (CVC/CVV).
     *
     * @return true if security code is valid.
     */
    public static boolean validateSecurityCode(@Nullable String securityCode) {
        boolean retVal = false;
        // Only the length is checked, not that the characters are digits.
        if (!TextUtils.isEmpty(securityCode)
                && securityCode.length() == SECURITY_CODE_LENGTH) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Validates card holder name
     *
     * @param cardholder card holder name
     * @return true if card holder name corresponds to the regular expression
     */
    public static boolean validateCardholder(@Nullable String cardholder) {
        boolean retVal = false;

        if (!TextUtils.isEmpty(cardholder)) {
            // Throws if the config has no cardholder entry; unlike other validators there is no
            // fallback.
            String regularExpression = configs.getValidation().get(CARD_HOLDER_KEY).getRegexp();
            Pattern pattern = Pattern.compile(regularExpression);
            Matcher matcher = pattern.matcher(cardholder);
            retVal = matcher.matches();
        }
        return retVal;
    }

    /**
     * Validates attached card name
     *
     * @param cardName attached card name
     * @return true if attached card name corresponds to the regular expression
     */
    public static boolean validateCardName(@Nullable String cardName) {
        boolean retVal = false;

        if (!TextUtils.isEmpty(cardName)) {
            String regularExpression = configs.getValidation().get(ATTACHED_CARD_NAME).getRegexp();
            Pattern pattern = Pattern.compile(regularExpression);
            Matcher matcher = pattern.matcher(cardName);
            retVal = matcher.matches();
        }
        return retVal;
    }

    /**
     * Validates card's expiration date.
     *
     * @param expiryDate expiration date in card's format
     * @return true if expiration date is valid.
     */
    public static boolean validateExpirationDate(@Nullable String expiryDate) {
        boolean retVal = false;

        if (!TextUtils.isEmpty(expiryDate)) {
            int month, year;
            try {
                // Expects "MM?YY": characters 0-1 are the month, 3-4 the year, and the separator
                // at index 2 is not checked; shorter input lands in the catch.
                month = Integer.parseInt(expiryDate.substring(0, 2));
                year = Integer.parseInt(expiryDate.substring(3, 5));

                if (month < 1 || month > 12) {
                    return retVal;
                }
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                return retVal;
            }

            Calendar c = DateUtils.getCalendar();
            // Two-digit current year, e.g. 2024 becomes 24, to compare with the card's YY.
            String currentYearStr = Integer.toString(c.get(Calendar.YEAR)).substring(2);
            int currentMonth = c.get(Calendar.MONTH) + 1;
            int currentYear = Integer.parseInt(currentYearStr);

            // A card stays valid through its expiry month; later years are accepted up to 20 years
            // ahead, e.g. 25..44 when the current year is 24.
            if (year == currentYear && month >= currentMonth) {
                retVal = true;
            } else if (year > currentYear && year <= currentYear + 20) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Verifies numbers' sequence based on Luhn algorithm.
     *
     * @param cardNumber card number
     * @return true if card number meets verification.
     */
    private static boolean validateWithLuhnAlgorithm(@NonNull String cardNumber) {
        boolean retVal = false;
        // Non-digits, including spaces, fail here.
        if (cardNumber.matches("^[0-9]+$")) {
            int sum = 0;
            for (int i = cardNumber.length() - 1; i >= 0; i--) {
                int summand = Integer.parseInt(cardNumber.substring(i, i + 1));
                // Every second digit from the right is doubled; a doubled value over 9 has 9
                // subtracted (e.g. 7 gives 14, then 4+1 = 5).
                boolean shiftedPosition = (cardNumber.length() - i) % 2 == 0;
                if (shiftedPosition) {
                    summand *= 2;
                    sum += summand > 9 ? summand % 10 + 1 : summand;
                } else {
                    sum += summand;
                }
            }
            retVal = sum % 10 == 0;
        }
        return retVal;
    }

    /**
     * Checks whether card number is not zero's sequence.
     *
     * @param cardNumber card number
     * @return true if card number is not zero's sequence.
     */
    private static boolean isCardNumberNotZero(@NonNull String cardNumber) {
        StringBuilder zeroString = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            zeroString.append("0");
        }
        return !cardNumber.equals(zeroString.toString());
    }

    /**
     * Validates card's length.
     *
     * @param type   card type
     * @param length card length
     * @return true if card's length is correct.
     */
    public static boolean validateLength(@NonNull CardType type, int length) {
        List<Integer> validList = validLengthMap.get(type);
        return validList != null && validList.contains(length);
    }

    /**
     * Checks for valid lengths amount of card's type.
     *
     * @param type card type
     * @return true if card's type has more than one valid lengths.
     */
    public static boolean isPluralLengths(@NonNull CardType type) {
        List<Integer> validList = validLengthMap.get(type);
        return validList != null && validList.size() > 1;
    }

    /**
     * Returns max length of card's type.
     *
     * @param type card type
     * @return max length of card's type
     */
    public static int getMaxLength(@NonNull CardType type) {
        List<Integer> validList = validLengthMap.get(type);
        // An unmapped type yields Integer.MAX_VALUE, meaning no length limit.
        return validList != null ? Collections.max(validList) : Integer.MAX_VALUE;
    }
}

/*
 * Static checks for payment card input: card prefix, length and Luhn checksum, an MM/YY expiry
 * against the device clock, and a three-digit CVV. hasValidCardLength picks its allowed lengths
 * through isMaestro and isMir, while isValidCardNumber uses its own fixed COMMON_LENGTHS list. No
 * state is kept, so the methods can be called in any order.
 */
package ru.talrifen.cards;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.regex.Pattern;

public class CardNumberValidator {
    public static final int[] MAESTRO_LENGTHS = {12, 13, 14, 15, 16, 17, 18, 19};
    public static final int[] MIR_LENGTHS = {16, 18, 19};
    public static final int[] COMMON_LENGTHS = {16, 18, 19, 22};
    public static final HashSet<Character> VALID_FIRST_DIGITS = new HashSet<>(Arrays.asList('2', '4', '5', '6'));
    /**
     * Anchored with ^, so find() matches only when the number starts with 2200 to 2204.
     */
    public static final Pattern MIR_PREFIX = Pattern.compile("^220[0-4]");

    public static boolean isMaestro(String cardNumber) {
        return !TextUtils.isEmpty(cardNumber) && cardNumber.charAt(0) == '6';
    }

    public static boolean isMir(String cardNumber) {
        return !TextUtils.isEmpty(cardNumber) && MIR_PREFIX.matcher(cardNumber).find();
    }

    public static boolean hasValidCardLength(String cardNumber) {
        // A null cardNumber throws NullPointerException here; numbers that are neither Maestro nor
        // Mir must be exactly 16 characters.
        int length = cardNumber.length();
        if (!isMaestro(cardNumber) && !isMir(cardNumber)) {
            return length == 16;
        }
        int[] iArr = new int[0];
        if (!TextUtils.isEmpty(cardNumber) && isMaestro(cardNumber)) {
            iArr = MAESTRO_LENGTHS;
        } else if (isMir(cardNumber)) {
            iArr = MIR_LENGTHS;
        }
        for (int i : iArr) {
            if (length == i) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidExpiry(String cardExpiry) {
        // Expects exactly five characters in MM/YY form; the separator at index 2 is not checked,
        // so "12-30" reads the same as "12/30".
        if (TextUtils.isEmpty(cardExpiry) || cardExpiry.length() != 5) {
            return false;
        }
        try {
            int month = Integer.parseInt(cardExpiry.substring(0, 2));
            int year = Integer.parseInt(cardExpiry.substring(3, 5));
            if (month < 1 || month > 12) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            // get(1) is YEAR and get(2) the zero-based MONTH, so i is the current month 1 to 12
            // and year2 the year's last two digits. With year2 30 and month 6: "05/30" fails,
            // "06/30" passes, "12/50" passes, "01/51" fails.
            String strSubstring = Integer.toString(calendar.get(1)).substring(2);
            int i = calendar.get(2) + 1;
            int year2 = Integer.parseInt(strSubstring);
            if (year == year2) {
                return month >= i;
            }
            if (year > year2) {
                return year <= year2 + 20;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValidCardNumber(String cardNumber) {
        boolean z;
        boolean z2;
        if (TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            z = false;
        } else if (isMir(cardNumber)) {
            z = true;
        } else {
            // Mir numbers pass the prefix check directly; all others must start with 2, 4, 5 or 6.
            z = VALID_FIRST_DIGITS.contains(Character.valueOf(cardNumber.charAt(0)));
        }
        if (!z) {
            return false;
        }
        if (Pattern.compile("[0]{1,}").matcher(cardNumber).matches()) {
            return false;
        }
        // Length is checked against COMMON_LENGTHS, not the Maestro or Mir lists, so a 12-digit
        // Maestro number fails here even though hasValidCardLength accepts it.
        int[] iArr = COMMON_LENGTHS;
        int length = iArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                z2 = false;
                break;
            }
            if (cardNumber.length() == iArr[i]) {
                z2 = true;
                break;
            }
            i++;
        }
        if (z2) {
            // Luhn checksum; any non-digit character fails the check.
            int length2 = cardNumber.length() - 1;
            int i2 = 0;
            boolean z3 = false;
            while (true) {
                if (length2 < 0) {
                    z3 = i2 % 10 == 0;
                    break;
                }
                int numericValue = Character.getNumericValue(cardNumber.charAt(length2));
                if (numericValue == -1 || numericValue == -2) {
                    break;
                }
                // From the right, every second digit (the last being position 1) is doubled, and a
                // result over 9 becomes its digit sum (14 gives 5). For "4111111111111111":
                // doubled 4 gives 8, seven doubled 1s give 14, eight plain 1s give 8, total 30
                // passes.
                if ((cardNumber.length() - length2) % 2 == 0) {
                    numericValue *= 2;
                    if (numericValue > 9) {
                        numericValue = (numericValue % 10) + 1;
                    }
                }
                i2 += numericValue;
                length2--;
            }
            if (z3) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isValidCvv(String cvv) {
        return !TextUtils.isEmpty(cvv) && Pattern.compile("^[0-9]{3}$").matcher(cvv).matches();
    }
}

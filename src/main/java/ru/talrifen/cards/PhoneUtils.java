package ru.talrifen.cards;

/**
 * Checks of phone numbers typed or picked in the phone field.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static String digitsOnly(CharSequence text) {
        // Null gives "". Every non-digit is removed, so "+7 (999) 123-45-67" gives "79991234567".
        return text == null ? "" : text.toString().replaceAll("\\D", "");
    }

    /**
     * Digits with the usual phone characters (+, spaces, brackets, dashes), 10 to 15 digits.
     */
    public static boolean isPhone(CharSequence text) {
        // An empty string passes the pattern but fails the digit count.
        if (text == null || !text.toString().matches("[+\\d\\s()\\-]*")) {
            return false;
        }
        int digits = digitsOnly(text).length();
        return digits >= 10 && digits <= 15;
    }

    /**
     * A Russian mobile number: 10 digits from 9, or 11 digits from 7 or 8.
     */
    public static boolean isRussianPhone(CharSequence text) {
        String digits = digitsOnly(text);
        // "8 912 345-67-89" has 11 digits and starts with 8, so it passes.
        return digits.length() == 10 && digits.startsWith("9")
                || digits.length() == 11 && (digits.startsWith("7") || digits.startsWith("8"));
    }
}

package ru.tinkoff.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.tinkoff.core.ui.R;

/**
 * Helper phone number util.
 */
public class PhoneNumberUtils {

    private static final String COUNTRY_CODE_START_PATTERN = "\\+.*?";

    private static final Pattern ANY_DIGIT = Pattern.compile("[0-9]");

    private static final String UNDERSCORE = "_";

    private static final Set<Character> PHONE_NUMBER_SPECIAL_SYMBOLS =
            new HashSet<>(Arrays.asList(' ', '(', ')', '-'));

    private static final int MINIMUM_PHONE_NUMBER_LENGTH = 3;

    public static String getPhoneNumberMask(final Context context, final String countryIsoCode, String callingCode) {
        Phonenumber.PhoneNumber phoneExample = PhoneNumberUtil.getInstance().getExampleNumberForType(
                countryIsoCode, PhoneNumberUtil.PhoneNumberType.MOBILE
        );
        if (phoneExample != null) {
            String stringExample = PhoneNumberUtil.getInstance().format(
                    phoneExample, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
            );
            // The prefix of the example number up to the end of the calling code is kept as is,
            // the digits after it are replaced with placeholders.
            String postfix = getCallingCodeEnding(callingCode);
            // The pattern matches the shortest text from '+' over the other calling-code digits up to
            // the calling-code ending, so only the digits after it become placeholders.
            int precedingDigits = callingCode.replaceAll("\\D", "").length() - postfix.length();
            Pattern pattern = Pattern.compile(
                    COUNTRY_CODE_START_PATTERN + "(?:\\d\\D*){" + precedingDigits + "}" + postfix);
            Matcher matcher = pattern.matcher(stringExample);
            if (matcher.find()) {
                int groupEnd = matcher.end();
                String correctPhonePrefix = stringExample.substring(groupEnd);
                Matcher phoneDigitsMatcher = ANY_DIGIT.matcher(correctPhonePrefix);
                String result = phoneDigitsMatcher.replaceAll(UNDERSCORE);
                // For example "+7 912 345-67-89" with calling code "7" gives "+7 ___ ___-__-__".
                return matcher.group().concat(result);
            }
        }
        // This is used when the library has no example mobile number for the country, or when the
        // calling-code ending is not found.
        return getFallbackMask(context);
    }

    public static String getFallbackMask(final Context context) {
        return context.getString(R.string.core_default_phone_mask);
    }

    /**
     * Returns the ending of the calling code consisting of its last char and the run of equal chars directly before it.
     * <ol>
     * <li>We take last symbol.</li>
     * <li>Then, we go left while the symbol is equal to firstEqualTo, appending it.</li>
     * <li>If any other char met, we stop and return the collected chars.</li>
     * </ol>
     *
     * @param callingCode calling code
     * @return significant part of calling code.
     */
    private static String getCallingCodeEnding(final String callingCode) {
        // An empty callingCode makes charAt throw here.
        int i = callingCode.length() - 1;
        char firstEqualTo = callingCode.charAt(i);
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(firstEqualTo);
        --i;
        while (i >= 0) {
            char currentChar = callingCode.charAt(i);
            if (firstEqualTo == currentChar) {
                stringBuilder.append(currentChar);
                // firstEqualTo already equals currentChar, so this assignment changes nothing and
                // the run stays tied to the last char.
                firstEqualTo = currentChar;
                --i;
            } else {
                break;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Checks that the sequence starts with a digit or '+' and contains only digits, spaces, brackets and dashes.
     *
     * @param s CharSequence
     * @return true if string is normal (probably normal and correct) phone number
     */
    public static boolean isPhoneNumber(final CharSequence s) {
        // Null and empty inputs are rejected; a lone "+" passes.
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); ++i) {
            char currentChar = s.charAt(i);
            if (i == 0) {
                if (!Character.isDigit(currentChar) && currentChar != '+') {
                    return false;
                }
            } else if (!(Character.isDigit(currentChar)) && !PHONE_NUMBER_SPECIAL_SYMBOLS.contains(currentChar)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks for russian phone numbers.
     * There are two accepted forms of writing phone numbers:
     * <ol>
     * <li>Full phone form: '+7' followed by the number -> total length = 12 chars</li>
     * <li>8-form without country code: '8' followed by the number -> total length = 11 digits</li>
     * </ol>
     *
     * @param phoneNumber
     * @return true if the number is in one of the forms above
     */
    public static boolean isRussianPhoneNumber(final String phoneNumber) {
        if (phoneNumber == null || phoneNumber.length() == 0) {
            return false;
        }
        // The checks below only tell the two forms apart by the first characters and the length;
        // the other characters are not checked to be digits.
        if ((phoneNumber.length() != 12 && phoneNumber.length() != 11)) {
            return false;
        }
        if (phoneNumber.startsWith("+")) {
            if (phoneNumber.charAt(1) == '7' && phoneNumber.length() == 12) {
                return true;
            }
        } else if (phoneNumber.startsWith("8")) {
            if (phoneNumber.length() == 11) {
                return true;
            }
        }
        return false;
    }

    /**
     * Normalizes phone numbers: removes all non-digit characters, keeping a leading '+'.
     * Russian numbers in the 8-form (11 digits starting with '8') are converted to the full form with prefix +7.
     *
     * @param initialNumber phone number
     * @return normalized number or null if number is empty or too short.
     */
    public static String normalizePhoneNumber(final String initialNumber) {
        String result = null;
        // Inputs shorter than three characters give null, not an empty string.
        if (!TextUtils.isEmpty(initialNumber) && initialNumber.length() >= MINIMUM_PHONE_NUMBER_LENGTH) {
            Character plusIfExists = null;
            if (initialNumber.startsWith("+")) {
                plusIfExists = '+';
            }
            // Any '+' that is not at the start is dropped together with the other non-digits.
            result = initialNumber.replaceAll("\\D", "");
            if (plusIfExists != null) {
                result = plusIfExists + result;
            }
            if (PhoneNumberUtils.isRussianPhoneNumber(result)) {
                // For example "8 (912) 345-67-89" becomes "89123456789" and then "+79123456789".
                if (result.startsWith("8")) {
                    result = "+7" + result.substring(1);
                }
            }
        }
        return result;
    }
}

/*
 * Formatting and conversion helpers for text shown in the UI: money amounts split or joined with a
 * currency label from MoneyUtils, percentages, phone, card and document numbers, and replacement
 * of certain Latin letters by escaped characters from two lookup maps. Every helper of the outer
 * class is static, and the only shared objects are the immutable maps, the compiled phone pattern
 * and the number format held by CoreStringUtils. Several money helpers rely on shortNameByCurrency
 * for the currency part and on CoreStringUtils.DECIMAL_FORMAT for the digits, so changing that
 * format changes all of them together. Many methods index into their input directly and throw on
 * strings shorter than they expect.
 */
package ru.talrifen.mcp.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.ImmutableMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.talrifen.mcp.model.CardType;
import ru.talrifen.mcp.model.CardTypeRecognizer;
import ru.tinkoff.core.model.money.Currency;
import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.core.util.MoneyUtils;

public class StringUtils {

    /**
     * Exact length at which maskedDocumentNumber groups a number; any other length is returned
     * unchanged.
     */
    private static final int UNMASKED_LENGTH = 10;

    /**
     * Log tag, the fully qualified class name, used when a raw resource cannot be read.
     */
    private static final String TAG = StringUtils.class.getName();
    /**
     * Returned by formatCommission in place of a null commission, so callers get a string either
     * way.
     */
    private static final String UNDEF_COMMISSION = "-1";

    /**
     * Used as a whole-string match: an optional leading plus, then exactly 10 or 11 digits, so
     * spaces, dashes or brackets make a number invalid.
     */
    private static final Pattern PHONE_REGEX = Pattern.compile("\\+?\\d{10,11}");

    /**
     * Lowercase Latin keys, one character each, mapped to escaped replacement characters;
     * mapStringToRus looks up every input character as a one-character string. The map is
     * immutable.
     */
    static final Map<String, String> documentMapLow =
            ImmutableMap.<String, String>builder()
                    .put("a", "\u0430")
                    .put("b", "\u0432")
                    .put("e", "\u0435")
                    .put("k", "\u043a")
                    .put("m", "\u043c")
                    .put("h", "\u043d")
                    .put("o", "\u043e")
                    .put("p", "\u0440")
                    .put("c", "\u0441")
                    .put("t", "\u0442")
                    .put("y", "\u0443")
                    .put("x", "\u0445")
                    .build();

    /**
     * Uppercase counterpart of documentMapLow, read by mapCarDocument after it upper-cases its
     * input; each value is a single character, which keeps string positions aligned when one
     * replaces a letter.
     */
    static final Map<String, String> documentMap =
            ImmutableMap.<String, String>builder()
                    .put("A", "\u0410")
                    .put("B", "\u0412")
                    .put("E", "\u0415")
                    .put("K", "\u041a")
                    .put("M", "\u041c")
                    .put("H", "\u041d")
                    .put("O", "\u041e")
                    .put("P", "\u0420")
                    .put("C", "\u0421")
                    .put("T", "\u0422")
                    .put("Y", "\u0423")
                    .put("X", "\u0425")
                    .build();

    /**
     * Looks up the display label from the currency code through MoneyUtils; if that lookup throws
     * ParseException, the currency's own name is returned instead, so that exception never leaves
     * this method.
     */
    public static String shortNameByCurrency(Currency currency) {
        String currencyShortName;
        try {
            currencyShortName = String.valueOf(MoneyUtils.currencySymbolByCode(currency.getCode()));
        } catch (ParseException e) {
            currencyShortName = currency.getName();
        }

        return currencyShortName;
    }

    /**
     * Result holder for formatMoneyAmount; the fields are package-private so that method fills
     * them directly, while callers read them through the getters.
     */
    public static class SplitAmount {
        String integralPart;
        String fractionalPart;
        String currency;

        public String getIntegralPart() {
            return integralPart;
        }

        public String getFractionalPart() {
            return fractionalPart;
        }

        public String getCurrency() {
            return currency;
        }
    }

    /**
     * Modes understood by formatString; only one is defined.
     */
    public enum StringFormatType {
        ALL_LOWERCASE_BESIDE_FIRST
    }

    /**
     * Prefixes the number with a fixed escaped label and a space; the number itself is appended as
     * given.
     */
    public static String formatResolutionNumber(String resolutionNumber) {
        return "\u2116 " + resolutionNumber;
    }

    public static String formatResolutionDate(String resolutionDate) {
        return "\u043e\u0442 " + resolutionDate;
    }

    /**
     * In ALL_LOWERCASE_BESIDE_FIRST mode only the first character is upper-cased and the rest is
     * copied as is, e.g. "hello world" becomes "Hello world". An empty origin makes charAt(0)
     * throw StringIndexOutOfBoundsException.
     */
    public static String formatString(String origin, StringFormatType type) {
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case ALL_LOWERCASE_BESIDE_FIRST:
                sb.append(Character.toUpperCase(origin.charAt(0))).append(origin.substring(1));
                origin = sb.toString();
                break;
            default:
                return origin;
        }

        return origin;
    }

    /**
     * Formats the value with the shared CoreStringUtils format and joins it to the currency label
     * with an escaped separator character; the currency name is used when no label comes back.
     */
    public static String moneyAmountToString(MoneyAmount amount) {
        String valueStr = CoreStringUtils.DECIMAL_FORMAT.format(amount.getValue());
        String s = shortNameByCurrency(amount.getCurrency());

        return valueStr + '\u00A0' + (s != null ? s : amount.getCurrency().getName());
    }

    /**
     * Applies dropZeros to the amount's value; the currency plays no part.
     */
    public static String moneyAmountDropZeros(MoneyAmount amount) {
        return dropZeros(amount.getValue());
    }

    /**
     * Drops the fraction only when the part after the dot in toString is exactly two zeros: 12.00
     * gives "12", while 12.50, 12.0 and 12.000 stay as they are. Values with no dot are returned
     * via toString.
     */
    public static String dropZeros(BigDecimal amount) {
        String stringAmmount;
        String[] s = amount.toString().split("\\.");
        if (s.length == 1) {
            stringAmmount = amount.toString();
        } else {
            Pattern objDivPattern = Pattern.compile("0{2}");
            Matcher objMather = objDivPattern.matcher(s[1]);
            if (objMather.matches()) {
                stringAmmount = s[0];
            } else {
                stringAmmount = amount.toString();
            }
        }
        return stringAmmount;
    }

    /**
     * Whole-string check against PHONE_REGEX: "+79991234567" and "9991234567" pass, "+7 999 123 45
     * 67" fails.
     */
    public static boolean isPhoneValid(String phone) {
        Matcher m = PHONE_REGEX.matcher(phone);
        return m.matches();
    }

    /**
     * Splits a money value so whole units, fraction and currency label can be shown separately.
     * toBigInteger truncates toward zero and remainder keeps the value's sign, so -12.50 gives -12
     * and -0.50, or 12 and 0.50 when absolute is true.
     */
    public static SplitAmount formatMoneyAmount(MoneyAmount amount, boolean absolute) {
        SplitAmount result = new SplitAmount();

        char decimalSeparator = CoreStringUtils.DECIMAL_FORMAT.getDecimalFormatSymbols().getDecimalSeparator();

        BigDecimal full = amount.getValue();
        BigInteger integralPart = full.toBigInteger();
        BigDecimal fractionalPart = full.remainder(BigDecimal.ONE);

        if(absolute){
            integralPart = integralPart.abs();
            fractionalPart = fractionalPart.abs();
        }

        result.integralPart = CoreStringUtils.DECIMAL_FORMAT.format(integralPart);
        // The decimal separator is attached to the integral text only when a fraction exists, so
        // 12.00 shows as a bare integral part.
        if (fractionalPart.compareTo(BigDecimal.ZERO) != 0) {
            result.integralPart += decimalSeparator;
        }
        // Strips a leading zero and separator from the formatted fraction so only its digits
        // remain, e.g. a rendering of 0.5 as "0.5" becomes "5".
        result.fractionalPart = CoreStringUtils.DECIMAL_FORMAT
                .format(fractionalPart)
                .replace("0" + decimalSeparator, "");
        result.currency = shortNameByCurrency(amount.getCurrency());

        return result;
    }

    /**
     * Delegates to CoreStringUtils.formatMoney rather than to the BigDecimal overload in this
     * class.
     */
    public static String formatMoney(MoneyAmount amount){
        return CoreStringUtils.formatMoney(amount.getValue());
    }

    /**
     * Uses the same shared format as the money helpers, applied to a primitive double.
     */
    public static String formatDouble(double value){
        return CoreStringUtils.DECIMAL_FORMAT.format(value);
    }

    /**
     * Reads the raw resource line by line and appends a newline after every line, so a non-empty
     * result always ends with one and line endings become plain newlines. An IOException is logged
     * with the resource id and rethrown as a RuntimeException.
     */
    public static String readResourceAsString(Context context, int resourceId){
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder sb = new StringBuilder();
        String str;

        try {
            while((str = br.readLine())!= null){
                sb.append(str).append("\n");
            }

        } catch (IOException e) {
            Log.e(TAG, "Cannot read resource by id = " + resourceId, e);
            throw new RuntimeException(e);
        }

        return sb.toString();
    }

    /**
     * Computes part / total rounded half-even to 4 decimal places, multiplies by 100, then raises
     * the result to minPercent if lower. Example: part 1, total 3 gives 0.3333, then 33.33,
     * returned as "33.33"; part 0 with minPercent 1 gives "1.0". A zero total makes divide throw
     * ArithmeticException.
     */
    public static String calculatePercent(BigDecimal total, BigDecimal part, float minPercent) {
        float percent = part
                .divide(total, 4, RoundingMode.HALF_EVEN)
                .multiply(BigDecimal.valueOf(100))
                .floatValue();
        if (percent < minPercent) {
            percent = minPercent;
        }

        return Float.toString(percent);
    }

    /**
     * True for null or zero length; whitespace-only text counts as non-empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Fills the template with allowCharacterString after lowering its first character, e.g.
     * "Digits" becomes "digits"; a null or empty value is passed in unchanged.
     */
    public static String getValidationText(String template, String allowCharacterString) {
        return String.format(template, TextUtils.isEmpty(allowCharacterString) ? allowCharacterString : Character.toLowerCase(allowCharacterString.charAt(0)) + allowCharacterString.substring(1));
    }

    /**
     * String counterpart of dropZeros with a four-zero rule: "100.0000" gives "100", while
     * "100.00" and "100.5000" stay as given. Input with no dot is returned as is.
     */
    public static String prepareAmount(String amount){
        String stringAmount=amount;
        String[] s = amount.split("\\.");
        if (s.length != 1) {
            Pattern objDivPattern = Pattern.compile("0{4}");
            Matcher objMather = objDivPattern.matcher(s[1]);
            if (objMather.matches()) {
                stringAmount = s[0];
            }
        }
        return stringAmount;
    }

    /**
     * Formats with at most two fraction digits and no grouping separators, using the default
     * locale's symbols; in a dot locale 1234.5 gives "1234.5" and 1234.567 gives "1234.57". A new
     * DecimalFormat is built on each call.
     */
    public static String formatMoney(BigDecimal amount) {
        DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,##0.##");
        DECIMAL_FORMAT.setGroupingUsed(false);
        return DECIMAL_FORMAT.format(amount);
    }

    /**
     * Replaces each character that is a key of documentMapLow and copies every other one, so
     * uppercase letters, digits and punctuation pass through unchanged.
     */
    public static String mapStringToRus(String document) {
        StringBuilder sb = new StringBuilder();
        for (char ch : document.toCharArray())
            if (documentMapLow.get(ch + "") != null) {
                sb.append(documentMapLow.get(ch + ""));
            } else {
                sb.append(ch + "");
            }
        return sb.toString();
    }

    /**
     * Upper-cases the whole string in the default locale, then replaces only the third and fourth
     * characters (indexes 2 and 3) through documentMap when they are mapped letters. Example:
     * "77ab1234" becomes "77AB1234" with A and B swapped for their mapped characters, while other
     * positions keep their Latin letters.
     */
    public static String mapCarDocument(String document) {
        StringBuilder result = new StringBuilder();
        result.append(document.toUpperCase(Locale.getDefault()));
        // Bounds are checked against the original length; each replacement deletes one character
        // and inserts one, so index 3 still points at the fourth character.
        if (document.length() > 2) {
            String c2 = documentMap.get(result.substring(2, 3));
            if (c2 != null) {
                result.delete(2, 3);
                result.insert(2, c2);
            }
        }
        if (document.length() > 3) {
            String c3 = documentMap.get(result.substring(3, 4));
            if (c3 != null) {
                result.delete(3, 4);
                result.insert(3, c3);
            }
            return result.toString();
        }
        return result.toString();
    }

    /**
     * Only a number of exactly UNMASKED_LENGTH characters is grouped as 2, 2 and the rest with
     * spaces: "1234567890" becomes "12 34 567890". No characters are hidden.
     */
    public static String maskedDocumentNumber(String number) {
        StringBuilder res = new StringBuilder();
        if (number.length() == UNMASKED_LENGTH) {
            res.append(number.substring(0, 2) + ' ' + number.substring(2, 4) + ' ' + number.substring(4, number.length()));
            return res.toString();
        }
        return number;

    }


    /**
     * Removes every "+7", space, hyphen and bracket, then lays out the first ten remaining
     * characters as "+7 (XXX) XXX-XX-XX": "+79991234567" gives "+7 (999) 123-45-67". Fewer than
     * ten remaining characters make substring throw, and characters past the tenth are dropped.
     * Null or empty input is returned as is.
     */
    public static String rusPhoneNumberFormat(String phone){
        String result=phone;
        if (!isEmpty(result)) {
            result = phone.replaceAll("\\+7", "");
            result = result.replaceAll("\\ ", "");
            result = result.replaceAll("\\-", "");
            result = result.replaceAll("\\(", "");
            result = result.replaceAll("\\)", "");

            StringBuilder formattedNumberBuilder = new StringBuilder();
            formattedNumberBuilder.append("+7 (").append(result.substring(0, 3)).append(") ").append(result.substring(3, 6))
                    .append("-").append(result.substring(6, 8)).append("-").append(result.substring(8, 10));

            return formattedNumberBuilder.toString();
        }
        return result;
    }

    public static String[] firstLastDigits(String number) {
        String[] result = new String[2];
        return result;
    }

    /**
     * Picks a layout from the type given by CardTypeRecognizer. Maestro numbers longer than four
     * characters lose their spaces and are regrouped; any other type takes the first sixteen
     * characters as four groups of four and needs at least sixteen characters, or substring
     * throws.
     */
    public static String initCardNumber(String number) {
        CardType type = CardTypeRecognizer.recognize(number);

        if (CardType.MAESTRO.equals(type)) {
            if (number.length() > 4) {
                final String rawNumber = number.replaceAll(" ", "");

                final StringBuilder formattedNumberBuilder = new StringBuilder();

                if (rawNumber.length() <= 16) {
                    // Writes groups of four while the start index is within the length; when the
                    // length is a multiple of four the last pass adds a space and an empty group,
                    // e.g. "12345678" gives "1234 5678 ".
                    for (int currentPart = 0; rawNumber.length() >= currentPart * 4; currentPart++) {
                        if (currentPart > 0) {
                            formattedNumberBuilder.append(" ");
                        }

                        final int startIndex = currentPart * 4;
                        final int endIndex = Math.min(rawNumber.length(), startIndex + 4);

                        formattedNumberBuilder.append(rawNumber.substring(startIndex, endIndex));
                    }

                } else if (rawNumber.length() <= 8) {
                    formattedNumberBuilder.append(rawNumber);

                } else {
                    // Maestro numbers longer than sixteen characters become the first eight
                    // characters, a space, then the rest.
                    formattedNumberBuilder.append(rawNumber.substring(0, 8)).append(" ")
                            .append(rawNumber.substring(8, rawNumber.length()));
                }
                return formattedNumberBuilder.toString();
            }
        } else {
            StringBuilder formattedNumberBuilder = new StringBuilder();
            formattedNumberBuilder.append(number.substring(0, 4)).append(" ").append(number.substring(4, 8))
                    .append(" ").append(number.substring(8, 12)).append(" ").append(number.substring(12, 16));
            return formattedNumberBuilder.toString();
        }
        // Maestro input of four characters or fewer is returned untouched.
        return number;
    }

    /**
     * Plain toString of the commission, or UNDEF_COMMISSION when it is null.
     */
    public static String formatCommission(final BigDecimal commission) {
        return commission != null ? commission.toString() : UNDEF_COMMISSION;
    }

}

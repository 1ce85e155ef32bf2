/*
 * Formats and normalizes money amounts and maps numeric currency codes to symbols. MONEY_FORMAT
 * uses Russian locale symbols. The decimal and grouping separators taken from it drive both
 * replaceArtifacts and format, which reformats the integer part of typed text and leaves the typed
 * fraction untouched.
 */
package ru.tinkoff.core.util;

import android.util.SparseArray;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Utils for money and currency.
 */
public final class MoneyUtils {

    public static final Locale RUS_LOCALE = new Locale("ru", "RU");
    /**
     * Up to two fraction digits, dropped when zero; the integer part is grouped in threes.
     */
    public static final DecimalFormat MONEY_FORMAT = new DecimalFormat("#,##0.##", new DecimalFormatSymbols(RUS_LOCALE));
    /**
     * Keeps up to four fraction digits and, unlike MONEY_FORMAT, uses the default locale's
     * symbols.
     */
    public static final DecimalFormat MONEY_FORMAT_PRECISE = new DecimalFormat("#,##0.####");
    public static final char DEFAULT_MONEY_DECIMAL_SEPARATOR = MONEY_FORMAT.getDecimalFormatSymbols().getDecimalSeparator();
    public static final char DEFAULT_MONEY_GROUPING_SEPARATOR = MONEY_FORMAT.getDecimalFormatSymbols().getGroupingSeparator();

    public static final int CURRENCY_CODE_RUB = 643;
    public static final int CURRENCY_CODE_EUR = 978;
    public static final int CURRENCY_CODE_USD = 840;
    public static final int CURRENCY_CODE_GBP = 826;

    private static final SparseArray<Character> CURRENCY_SYMBOLS = new SparseArray<Character>() {
        {
            append(CURRENCY_CODE_RUB, '\u20bd'); // Rouble sign.
            append(CURRENCY_CODE_EUR, '\u20ac'); // Euro sign.
            append(CURRENCY_CODE_USD, '$');
            append(CURRENCY_CODE_GBP, '\u00A3');
        }
    };

    public static final char RUB_CURRENCY_SYMBOL = '\u20bd';

    private MoneyUtils() {
    }

    public static char currencySymbolByCode(final int code) throws ParseException {
        final Character symbol = CURRENCY_SYMBOLS.get(code);

        if (symbol == null) {
            // Unknown codes fail with a ParseException at offset 0 instead of returning a
            // placeholder symbol.
            throw new ParseException("Could not find currency symbol for currency code " + code, 0);
        }

        return symbol;
    }

    public static String formatMoney(final BigDecimal value) {
        return MONEY_FORMAT.format(value);
    }

    public static String formatMoneyPrecise(final BigDecimal currencyValue) {
        return MONEY_FORMAT_PRECISE.format(currencyValue);
    }

    /**
     * Decimal separator to '.' and grouping separator to ''
     *
     * @param string to parse
     * @return normalized string
     */
    public static String replaceArtifacts(final String string) {
        // Turns text produced by MONEY_FORMAT into text BigDecimal can parse: with the Russian
        // separators, '1 234,5' becomes '1234.5'.
        return string.replace(String.valueOf(DEFAULT_MONEY_DECIMAL_SEPARATOR), ".")
                .replace(String.valueOf(DEFAULT_MONEY_GROUPING_SEPARATOR), "");
    }

    public static String format(final String input) {
        String integerPartWithGroupinSeparators = "";
        String decimalPartWithSeparator = "";

        // Splits at the first decimal separator so the fraction is kept exactly as typed,
        // including a trailing separator such as '12,'.
        int decimalSeparatorInd = input.indexOf(DEFAULT_MONEY_DECIMAL_SEPARATOR);
        if (decimalSeparatorInd != -1) {
            integerPartWithGroupinSeparators = input.substring(0, decimalSeparatorInd);
            decimalPartWithSeparator = input.substring(decimalSeparatorInd, input.length());
        } else {
            integerPartWithGroupinSeparators = input;
        }

        if (integerPartWithGroupinSeparators.length() != 0) {
            // Non-numeric text in the integer part makes BigDecimal throw NumberFormatException.
            // For '1234567,5', the integer part '1234567' is regrouped and then ',5' is appended.
            final BigDecimal bigDecimal = new BigDecimal(replaceArtifacts(integerPartWithGroupinSeparators));
            integerPartWithGroupinSeparators = MoneyUtils.formatMoney(bigDecimal);
        }

        return String.format("%s%s", integerPartWithGroupinSeparators, decimalPartWithSeparator);
    }
}

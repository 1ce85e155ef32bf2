/*
 * Formats money amounts with a comma as the decimal separator and a non-breaking space between
 * thousands. Also reads an input stream into a single string.
 */
package ru.talrifen.mcp.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import ru.talrifen.cards.Logger;

public class CoreStringUtils {

    public static final char MONEY_AMOUNT_DECIMAL_SEPARATOR = ',';
    public static final char MONEY_AMOUNT_GROUPING_SEPARATOR = '\u00A0';
    public static final String MONEY_AMOUNT_DIVIDER = String.valueOf(MONEY_AMOUNT_DECIMAL_SEPARATOR);

    public static final DecimalFormat DECIMAL_FORMAT;
    public static final DecimalFormat DECIMAL_FORMAT_PRECISE; // форматирование с точностью до 4 знаков

    static {
        // Keeps up to two fraction digits and drops trailing zeros. For example, 1234567.891 gives
        // "1 234 567,89" with non-breaking spaces, and 5.10 gives "5,1".
        DECIMAL_FORMAT = new DecimalFormat("#,##0.##");
        DecimalFormatSymbols symbols = DECIMAL_FORMAT.getDecimalFormatSymbols();
        symbols.setDecimalSeparator(MONEY_AMOUNT_DECIMAL_SEPARATOR);
        symbols.setGroupingSeparator(MONEY_AMOUNT_GROUPING_SEPARATOR);
        DECIMAL_FORMAT.setDecimalFormatSymbols(symbols);
        // The symbols set above are applied here too, so this format uses the comma and
        // non-breaking space as well.
        DECIMAL_FORMAT_PRECISE = new DecimalFormat("#,##0.####");
        DECIMAL_FORMAT_PRECISE.setDecimalFormatSymbols(symbols);
    }

    public static String formatMoney(BigDecimal money) {
        return DECIMAL_FORMAT.format(money);
    }

    /**
     * Keeps up to four fraction digits, so 1234.56789 gives "1 234,5679".
     */
    public static String formatMoneyPrecise(BigDecimal money) {
        return DECIMAL_FORMAT_PRECISE.format(money);
    }

    public static String convertInputStreamToString(InputStream io) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(io));
        StringBuilder total = new StringBuilder();
        try {
            String line = reader.readLine();
            // readLine drops line terminators and the lines are joined without them, so "a\nb"
            // becomes "ab". The stream is decoded in the platform default charset.
            while (line != null) {
                total.append(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            // On a read error, the text read so far is returned.
            Logger.e(CoreStringUtils.class.getName(), "Cannot convert from InputStream to String", null);
        }

        return total.toString();
    }
}

// Stand-in for the acquiring SDK's MoneyUtils (the SDK is not in the tree): only the formatting the insurance SDK calls.
package ru.tinkoff.acquiring.sdk;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class MoneyUtils {

    private MoneyUtils() {
    }

    public static String formatMoney(BigDecimal amount) {
        return new DecimalFormat("#,##0.##", new DecimalFormatSymbols(new Locale("ru", "RU"))).format(amount);
    }
}

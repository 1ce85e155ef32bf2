package ru.talrifen.cards;

import java.text.ParseException;

import ru.tinkoff.core.util.MoneyUtils;

/**
 * Currency signs by ISO 4217 numeric code; null for a code without a known sign.
 */
public final class CurrencySymbols {

    private CurrencySymbols() {
    }

    public static String getSymbol(int code) {
        try {
            // A ParseException for the code yields null instead of being thrown.
            return String.valueOf(MoneyUtils.currencySymbolByCode(code));
        } catch (ParseException e) {
            return null;
        }
    }

    public static String symbolFor(int code) {
        return getSymbol(code);
    }
}

/*
 * Describes a currency by numeric ISO code, letter name and a display symbol, with constants for
 * RUB, USD, EUR and GBP and RUB as the default. The two-argument constructor looks the symbol up
 * through MoneyUtils, while the three-argument one takes it as given. Equality ignores the symbol
 * and, as in Currency, also counts any two RUR or RUB names as equal, while the hash does include
 * the symbol.
 */
package ru.tinkoff.core.model.money;

import java.io.Serializable;
import java.text.ParseException;

import ru.tinkoff.core.util.MoneyUtils;

public class CurrencyInfo implements Serializable, Cloneable {
    public static final long serialVersionUID = -1127159308806746115L;

    public static final CurrencyInfo RUB = new CurrencyInfo(643, "RUB");
    public static final CurrencyInfo USD = new CurrencyInfo(840, "USD");
    public static final CurrencyInfo EUR = new CurrencyInfo(978, "EUR");
    public static final CurrencyInfo GBP = new CurrencyInfo(826, "GBP");

    public static final CurrencyInfo DEFAULT_CURRENCY = RUB;

    /** Код валюты согласно ISO 4217 */
    private int code;

    /** Мнемоническое обозначение валюты согласно ISO 4217, например RUB, USD, EUR */
    private String name;

    private char symbol;

    public CurrencyInfo() {
    }

    public CurrencyInfo(int code, String name) {
        this.code = code;
        this.name = name;
        try {
            this.symbol = MoneyUtils.currencySymbolByCode(code);
        } catch (ParseException ignore) {
            // ignore
        }
    }

    public CurrencyInfo(int code, String name, char symbol) {
        this.code   = code;
        this.name   = name;
        this.symbol = symbol;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public char getSymbol() {
        return symbol;
    }

    public void setSymbol(char symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Currency{");
        sb.append("code=").append(code);
        sb.append(", name='").append(name).append('\'');
        sb.append(", symbol='").append(symbol).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean b = false;
        if (obj instanceof CurrencyInfo) {
            CurrencyInfo currency = (CurrencyInfo) obj;

            boolean ruCodesEquals = getCode() == currency.getCode() && getName().equals(currency.getName());
            boolean ruNamesEquals = (getName().equals("RUR") || getName().equals("RUB")) &&
                    (currency.getName().equals("RUR") || currency.getName().equals("RUB"));

            b = ruCodesEquals || ruNamesEquals;
        }
        return b;
    }

    @Override
    public int hashCode() {
        return (name + code + symbol).hashCode();
    }

    @Override
    public CurrencyInfo clone() throws CloneNotSupportedException {
        return (CurrencyInfo) super.clone();
    }

}

/*
 * Represents a currency as a numeric code and a letter name, with four shared constants built from
 * CurrencyCode values and the request-parameter strings, and RUB as the default. Instances are
 * mutable through setters, and copy() gives a separate instance with the same fields. Equality
 * holds when both code and name match, and also whenever both names are RUR or RUB.
 */
package ru.tinkoff.core.model.money;

import ru.tinkoff.mcp.domain.fine.payment.money.CurrencyCode;

import java.io.Serializable;

/**
 * @deprecated Legacy class
 */
@Deprecated
public class Currency implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    public static final long serialVersionUID = -566088834154855420L;

    public static final String RUB_REQUEST_PARAM = "RUB";
    public static final String USD_REQUEST_PARAM = "USD";
    public static final String EUR_REQUEST_PARAM = "EUR";
    public static final String GBP_REQUEST_PARAM = "GBP";

    public static final Currency RUB = new Currency(CurrencyCode.RUB.getValue(), RUB_REQUEST_PARAM);
    public static final Currency USD = new Currency(CurrencyCode.USD.getValue(), USD_REQUEST_PARAM);
    public static final Currency EUR = new Currency(CurrencyCode.EUR.getValue(), EUR_REQUEST_PARAM);
    public static final Currency GBP = new Currency(CurrencyCode.GBP.getValue(), GBP_REQUEST_PARAM);

    /**
     * Must follow the RUB declaration, because static fields initialize in text order and an
     * earlier position would leave this null.
     */
    public static final Currency DEFAULT_CURRENCY = RUB;

    /** Код валюты согласно ISO 4217 */
    private int code;

    /** Мнемоническое обозначение валюты согласно ISO 4217, например RUB, USD, EUR */
    private String name;

    public Currency() {
    }

    public Currency(int code, String name) {
        this.code = code;
        this.name = name;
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

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Currency{");
        sb.append("code=").append(code);
        sb.append(", name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean b = false;
        if (obj instanceof Currency) {
            Currency currency = (Currency) obj;

            boolean ruCodesEquals = getCode() == currency.getCode() && getName().equals(currency.getName());
            // Treats RUR and RUB as one currency whatever the codes, so new Currency(810, "RUR")
            // equals RUB even though the strict check above fails.
            boolean ruNamesEquals = (getName().equals("RUR") || getName().equals("RUB")) &&
                    (currency.getName().equals("RUR") || currency.getName().equals("RUB"));

            b = ruCodesEquals || ruNamesEquals;
        }
        return b;
    }

    @Override
    public int hashCode() {
        // Hashes the concatenation of name and code, e.g. name "RUB" with code 643 hashes the
        // string "RUB643", and a no-arg instance hashes "null0".
        return (name + code).hashCode();
    }

    public Currency copy() {
        Currency currency = new Currency();
        currency.code = code;
        currency.name = name;
        return currency;
    }
}

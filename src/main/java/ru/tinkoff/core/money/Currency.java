/*
 * Immutable, serializable currency value that pairs a numeric code with a required name. Equality
 * and hashing both use that pair, and the display symbol is looked up from CurrencySymbols by
 * code.
 */
package ru.tinkoff.core.money;

import java.io.Serializable;

import ru.talrifen.cards.CurrencySymbols;
import ru.talrifen.cards.TextUtils2;

public final class Currency implements Serializable {

    public static final long serialVersionUID = 4923405802900756538L;

    public final int code;
    public final String name;

    /**
     * Rejects a null name so that equals, hashCode and toString can use it without checks; the
     * code is not range-checked.
     */
    public Currency(int currencyCode, String name) {
        if (name == null) {
            throw new IllegalArgumentException("name must not be null");
        }
        this.code = currencyCode;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Currency currency = (Currency) o;
        // Two currencies match only when both the code and the name match, so code 1 named A and
        // code 1 named B are unequal.
        return code == currency.code && name.equals(currency.name);
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return CurrencySymbols.symbolFor(code);
    }

    /**
     * Falls back to the name only when the lookup by code still yields null; any non-null symbol
     * is returned as is.
     */
    public String getSymbolOrName() {
        String symbol = getSymbol() == null ? "" : getSymbol();
        if (symbol.equals("")) {
            symbol = CurrencySymbols.symbolFor(code);
        }
        return symbol == null ? name : symbol;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal currencies always hash alike.
        int result = code;
        result = result * 31 + name.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return TextUtils2.newBuilder("Currency{code=")
                         .append(code)
                         .append(", name='")
                         .append(name)
                         .append('\'')
                         .append('}')
                         .toString();
    }
}

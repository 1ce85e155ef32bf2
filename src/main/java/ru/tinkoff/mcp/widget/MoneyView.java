/*
 * Shows a MoneyAmount through the parent currency view in one of three layouts: the number alone,
 * the currency sign alone, or both. For the number it passes both the fractional part and the full
 * value. For the currency it looks up a symbol by code and falls back to the currency's name when
 * none is known. setMoneyAmount stores the amount and, when it is non-null, renders both parts.
 */
package ru.tinkoff.mcp.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.math.BigDecimal;

import ru.talrifen.cards.CurrencyAmountView;
import ru.talrifen.cards.CurrencySymbols;
import ru.tinkoff.mcp.domain.fine.payment.money.Currency;
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount;

public class MoneyView extends CurrencyAmountView {
    public MoneyAmount moneyAmount;

    public MoneyView(Context context) {
        super(context);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void displayAmount(MoneyAmount amount, Mode mode) {
        this.moneyAmount = amount;
        // A null mode throws NullPointerException at the switch, and a null amount throws in every
        // mode.
        switch (mode) {
            case AMOUNT:
                // The remainder keeps sign and scale: 12.50 gives 0.50 and -3.25 gives -0.25.
                setFractional(amount.getValue().remainder(BigDecimal.ONE));
                setAmount(amount.getValue());
                setCurrency(null);
                break;
            case CURRENCY:
                setAmount(null);
                Currency currency = amount.getCurrency();
                String currencySymbol = CurrencySymbols.getSymbol(currency.getCode());
                if (currencySymbol == null) {
                    currencySymbol = currency.getName();
                }
                setCurrency(currencySymbol);
                break;
            case AMOUNT_WITH_CURRENCY:
                setFractional(amount.getValue().remainder(BigDecimal.ONE));
                setAmount(amount.getValue());
                currency = amount.getCurrency();
                currencySymbol = CurrencySymbols.getSymbol(currency.getCode());
                if (currencySymbol == null) {
                    currencySymbol = currency.getName();
                }
                setCurrency(currencySymbol);
        }
    }

    public MoneyAmount getMoneyAmount() {
        return moneyAmount;
    }

    /**
     * A null amount is stored without redrawing the view.
     */
    public void setMoneyAmount(MoneyAmount moneyAmount) {
        this.moneyAmount = moneyAmount;
        if (moneyAmount != null) {
            displayAmount(moneyAmount, Mode.AMOUNT_WITH_CURRENCY);
        }
    }

    public enum Mode {
        AMOUNT,
        CURRENCY,
        AMOUNT_WITH_CURRENCY
    }

}

/*
 * Displays a money amount in the inherited currency-amount view and keeps the MoneyAmount it was
 * given so callers can read it back. setMoneyAmount pushes the value, currency and fractional part
 * into the superclass. The currency is shown as a symbol looked up by its code, falling back to
 * the currency's name when that lookup throws ParseException.
 */
package ru.talrifen.mcp.ui.widget.money;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.text.ParseException;

import ru.tinkoff.core.model.money.Currency;
import ru.tinkoff.core.model.money.MoneyAmount;
import ru.tinkoff.core.util.MoneyUtils;

/**
 * Компонент для отображения денежной суммы.
 */
public class MoneyView extends ru.talrifen.cards.CurrencyAmountView {

    private MoneyAmount amount;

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

    /**
     * Отображает валюту её символом, а если символ не найден - её названием.
     */
    public void setCurrency(@NonNull Currency currency) {
        // Keeps the stored amount's currency in step with what is displayed. When no amount is
        // set, only the display changes.
        if (amount != null) {
            amount.setCurrency(currency);
        }

        super.setCurrency(shortNameByCurrency(currency));
    }

    /**
     * @return денежная сумма, представляемая данным компонентом.
     */
    public MoneyAmount getMoneyAmount() {
        return amount;
    }

    /**
     * Устанавливает данные для отображения компонентом.
     *
     * @param amount денежная сумма, представляемая данным компонентом.
     */
    public void setMoneyAmount(@Nullable MoneyAmount amount) {
        // A null amount clears the stored reference but leaves whatever the view already shows.
        this.amount = amount;
        if (amount != null) {
            setAmount(amount.getValue());
            // This calls the overriding setCurrency above, so the stored amount is also given its
            // own currency again.
            setCurrency(amount.getCurrency());
            // remainder by one keeps the sign of the value: 123.45 gives 0.45, and -1.5 gives
            // -0.5.
            setFractional(amount.getValue().remainder(BigDecimal.ONE));
        }
    }

    private String shortNameByCurrency(Currency currency) {
        String currencyShortValue;
        try {
            currencyShortValue = String.valueOf(MoneyUtils.currencySymbolByCode(currency.getCode()));
        } catch (ParseException e) {
            currencyShortValue = currency.getName();
        }
        return currencyShortValue;
    }

}

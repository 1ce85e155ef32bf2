/*
 * TextView whose text is rebuilt from three nullable values on every setter call. Those values are
 * the amount, a fractional value that only decides how many decimals the amount shows, and a
 * currency string. Strike-through is a separate paint flag.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows an amount and a currency sign as one line of text; the fractional part is shown only when
 * it is not zero.
 */
public class CurrencyAmountView extends TextView {
    private BigDecimal amount;
    private BigDecimal fractional;
    private String currency;

    public CurrencyAmountView(Context context) {
        super(context);
    }

    public CurrencyAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrencyAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CurrencyAmountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
        update();
    }

    public void setFractional(BigDecimal fractional) {
        this.fractional = fractional;
        update();
    }

    public void setCurrency(String currency) {
        this.currency = currency;
        update();
    }

    public void setStrikeThrough(boolean strikeThrough) {
        // Sets or clears only the strike-through bit and leaves the other paint flags unchanged.
        setPaintFlags(strikeThrough ? getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void update() {
        StringBuilder text = new StringBuilder();
        if (amount != null) {
            // For example, amount 1234.567 with fractional 0.57 gives 1234.56, and with fractional
            // null or 0 gives 1234. DOWN truncates, so 1234.99 with zero fractional shows 1234.
            boolean whole = fractional == null || fractional.signum() == 0;
            text.append(amount.setScale(whole ? 0 : 2, RoundingMode.DOWN).toPlainString());
        }
        if (currency != null) {
            // The space is added only after an amount, so a currency on its own has no leading
            // space, and with both values null the text is empty.
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(currency);
        }
        setText(text);
    }
}

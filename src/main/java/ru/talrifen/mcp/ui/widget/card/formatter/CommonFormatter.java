/*
 * Lays out Visa, MasterCard and Mir numbers in groups of four digits using three dividers. Lengths
 * are checked against all three types at once.
 */
package ru.talrifen.mcp.ui.widget.card.formatter;

import android.support.annotation.NonNull;

import java.util.Arrays;

import ru.talrifen.mcp.model.CardType;

/**
 * Разбивает номер на группы по 4 цифры.
 * Используется для MasterCard, Visa и МИР.
 */
public class CommonFormatter extends AbstractCardFormatter {

    public CommonFormatter() {
        super(Arrays.asList(CardType.VISA, CardType.MASTER_CARD, CardType.MIR));
    }

    @NonNull
    @Override
    protected String doFormat(@NonNull String number, @NonNull CharSequence divider) {
        char[] numbers = number.toCharArray();
        StringBuilder sb = new StringBuilder(number);
        int offset = 0;
        // offset counts the dividers already inserted, which shifts each later position.
        // "1234567890123456" with " " gets dividers at 4, 9 and 14, giving "1234 5678 9012 3456";
        // because i stops before the length, no divider trails.
        for (int i = 1; i < numbers.length; i++) {
            if (i % 4 == 0) {
                sb.insert(i + offset, divider);
                offset++;
            }
        }
        return sb.toString().trim();
    }

    @Override
    protected int getDividerCount() {
        return 3;
    }

}

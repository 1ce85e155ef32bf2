/*
 * Formats Maestro numbers by inserting a single divider after the eighth digit, once at least
 * eight digits are present.
 */
package ru.talrifen.mcp.ui.widget.card.formatter;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.model.CardType;

/**
 * Формат для Maestro.
 * Разделитель вставляется после первых восьми цифр.
 */
public class MaestroFormatter extends AbstractCardFormatter {

    private static final int FIRST_PART = 8;

    public MaestroFormatter() {
        super(CardType.MAESTRO);
    }

    @NonNull
    @Override
    protected String doFormat(@NonNull String number, @NonNull CharSequence divider) {
        int length = number.length();
        if (length >= FIRST_PART) {
            StringBuilder builder = new StringBuilder(number);
            builder.insert(FIRST_PART, divider);
            // With exactly eight digits the divider lands at the end, and trim drops it when it is
            // whitespace, so "12345678" with " " stays "12345678".
            number = builder.toString().trim();
        }
        return number;
    }

    @Override
    protected int getDividerCount() {
        return 1;
    }
}

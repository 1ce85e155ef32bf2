package ru.talrifen.mcp.ui.widget.card.formatter;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.model.CardType;

/**
 * Реализация {@link CardFormatter} не выполняющая никаких действий.
 * Используется для неизвестных систем платежей.
 *
 * @see CardType#UNKNOWN
 */
public class DefaultFormatter extends AbstractCardFormatter {

    public DefaultFormatter() {
        super(CardType.UNKNOWN);
    }

    @NonNull
    @Override
    protected String doFormat(@NonNull String number, @NonNull CharSequence divider) {
        return number;
    }

    @Override
    public boolean isValidLength(int lengthWithDividers) {
        // Any non-empty input counts as valid, because no length rule is known for an unknown
        // type.
        return lengthWithDividers > 0;
    }

    @Override
    protected int getDividerCount() {
        // Nothing is inserted, so the length with dividers equals the bare length.
        return 0;
    }
}

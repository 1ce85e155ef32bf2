/*
 * Returns a new formatter on each call. Maestro gets the eight-digit split; Visa, Mir and
 * MasterCard get groups of four; null or any other type gets the pass-through formatter.
 */
package ru.talrifen.mcp.ui.widget.card.formatter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ru.talrifen.mcp.model.CardType;

/**
 * Предоставляет форматтер для определенного типа карты.
 *
 * @see CardFormatter
 */
public class CardFormatterFactory {

    @NonNull
    public CardFormatter createCardFormatter(@Nullable CardType cardType) {
        if (cardType != null) {
            switch (cardType) {
                case MAESTRO:
                    return new MaestroFormatter();
                case VISA:
                case MIR:
                case MASTER_CARD:
                    return new CommonFormatter();
            }
        }

        return new DefaultFormatter();
    }
}

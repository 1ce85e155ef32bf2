package ru.talrifen.mcp.ui.widget.card.formatter;

import android.support.annotation.NonNull;

/**
 * Формат номера карты, при необходимости форматирует заданный номер.
 */
public interface CardFormatter {

    /**
     * Форматирует заданный номер карты.
     *
     * @param number  номер карты, который необходимо форматировать.
     * @param divider разделитель.
     * @return отформатированный номер.
     */
    @NonNull
    String format(@NonNull String number, @NonNull CharSequence divider);

    /**
     * The length passed in counts the dividers too; each format subtracts its own fixed divider
     * count.
     */
    boolean isValidLength(int lengthWithDividers);

    /**
     * @return максимальная возможная длина номера карты
     * с использованием разделителей.
     * */
    int getMaxFormattedLength();

    /**
     * @return максимальная возможная длина номера карты.
     * */
    int getMaxNormalizedLength();

}

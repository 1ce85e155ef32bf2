/*
 * Base for card number formatters: format removes every occurrence of the divider from the input
 * and passes the bare digits to the subclass's doFormat. Length checks and maximum lengths come
 * from the card types given at construction, plus the subclass's fixed divider count. Subclasses
 * supply only the layout and how many dividers it adds.
 */
package ru.talrifen.mcp.ui.widget.card.formatter;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import ru.talrifen.mcp.business.validators.CardValidator;
import ru.talrifen.mcp.model.CardType;

public abstract class AbstractCardFormatter implements CardFormatter {

    private final List<CardType> cardTypes;

    protected AbstractCardFormatter(@NonNull CardType cardType) {
        this.cardTypes = Collections.singletonList(cardType);
    }

    protected AbstractCardFormatter(@NonNull List<CardType> cardTypes) {
        this.cardTypes = cardTypes;
    }

    @NonNull
    @Override
    public String format(@NonNull String number, @NonNull CharSequence divider) {
        // Stripping first means input that already contains dividers is laid out again from its
        // bare digits. For example, "1234 5678" with " " becomes "12345678" before doFormat runs.
        return doFormat(getNormalizedNumber(number, divider), divider);
    }

    /**
     * Форматирует заданный номер карты.
     *
     * @param number  номер карты, который необходимо форматировать.
     * @param divider разделитель.
     * @return отформатированный номер.
     */
    @NonNull
    protected abstract String doFormat(@NonNull String number, @NonNull CharSequence divider);

    @NonNull
    private String getNormalizedNumber(@NonNull String number, @NonNull CharSequence divider) {
        return number.replace(divider, "");
    }

    @Override
    public boolean isValidLength(int lengthWithDividers) {
        // Each divider is counted as one character, so with three dividers a 19-character input is
        // checked as 16 digits. The check fails as soon as any card type rejects that length.
        int length = lengthWithDividers - getDividerCount();
        for (CardType cardType : cardTypes) {
            if (!CardValidator.validateLength(cardType, length)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return требуемое количество разделителей для формата.
     * */
    protected abstract int getDividerCount();

    @Override
    public int getMaxFormattedLength() {
        int maxLength = getMaxNormalizedLength();
        if (maxLength != Integer.MIN_VALUE) {
            maxLength += getDividerCount();
        }
        return maxLength;
    }

    @Override
    public int getMaxNormalizedLength() {
        // The value stays Integer.MIN_VALUE when the type list is empty. getMaxFormattedLength
        // then returns it unchanged instead of adding dividers.
        int maxLength = Integer.MIN_VALUE;
        for (CardType cardType : cardTypes) {
            Integer cardTypeMaxLength = CardValidator.getMaxLength(cardType);
            if (cardTypeMaxLength > maxLength) {
                maxLength = cardTypeMaxLength;
            }
        }
        return maxLength;
    }
}

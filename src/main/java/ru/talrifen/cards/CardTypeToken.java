/*
 * Subclasses Gson's TypeToken to capture Card as a generic type for reflection.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.domain.card.Card;
import com.google.gson.reflect.TypeToken;

public final class CardTypeToken extends TypeToken<Card> {
}

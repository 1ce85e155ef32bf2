/*
 * RxJava function that returns the same list as an Iterable, for example for flatMapIterable;
 * INSTANCE is a single shared object because the function holds no state.
 */
package ru.talrifen.cards

import io.reactivex.functions.Function
import ru.tinkoff.mcp.domain.card.Card

class CardListMapper : Function<List<Card>, Iterable<Card>> {
    override fun apply(cards: List<Card>): Iterable<Card> = cards

    companion object {
        val INSTANCE = CardListMapper()
    }
}

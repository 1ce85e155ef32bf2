/*
 * Maps any card to an already completed Completable and ignores the card itself.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card
import io.reactivex.Completable
import io.reactivex.functions.Function

object CardToEmptyMapper : Function<Card, Completable> {
    override fun apply(card: Card): Completable {
        return Completable.complete()
    }
}

package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card

/**
 * Ignores the card and always maps it to an empty Completable.
 */
object CardToEmptyMapper : Mapper<Card, Completable> {
    override fun apply(card: Card): Completable {
        return Completable.e()
    }
}

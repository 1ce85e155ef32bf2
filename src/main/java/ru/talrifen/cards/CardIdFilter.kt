/*
 * RxJava predicate that passes only cards whose persistentId equals the given id.
 */
package ru.talrifen.cards

import io.reactivex.functions.Predicate
import ru.tinkoff.mcp.domain.card.Card

class CardIdFilter(private val id: Long) : Predicate<Card> {
    override fun test(card: Card): Boolean = card.persistentId == id
}

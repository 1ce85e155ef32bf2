/*
 * Rx predicate that passes only cards whose persistentId equals the one given at construction.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card
import io.reactivex.functions.Predicate

class PersistentIdFilter<T : Card>(
        val persistentId: Long
) : Predicate<T> {

    override fun test(item: T): Boolean {
        return item.persistentId == persistentId
    }
}

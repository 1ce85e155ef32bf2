/*
 * Orders items by casting both to Card and comparing creation dates, with a null date sorting
 * first; a non-Card item throws ClassCastException.
 */
package ru.talrifen.cards

import java.util.Comparator

import ru.tinkoff.mcp.domain.card.Card

/**
 * Compares cards by [Card.creationDate]
 */
class CardCreationDateComparator<T> : Comparator<T> {

    override fun compare(left: T, right: T): Int =
        compareValues((left as Card).creationDate, (right as Card).creationDate)

}

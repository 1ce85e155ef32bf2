/*
 * Card storage whose list is observed as a Flowable, with save, delete and clear.
 */
package ru.talrifen.cards

import io.reactivex.Flowable
import ru.tinkoff.mcp.domain.card.Card

interface CardStore {

    fun getCards(): Flowable<List<Card>>

    fun saveCard(card: Card)

    fun deleteCard(card: Card)

    fun clearCards()
}

/*
 * Reads locally stored cards as a Flowable, with or without expired ones, and deletes a card.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Flowable
import ru.tinkoff.mcp.domain.card.Card

interface CardsUseCase : StatefulComponent {

    fun getCardsLocal(includeExpired: Boolean): Flowable<List<Card>>

    fun deleteCard(card: Card): Completable
}

package ru.tinkoff.mcp.domain.card

import io.reactivex.Completable
import io.reactivex.Single
import ru.talrifen.cards.CardSyncSource

/**
 * The saved-cards screen's use cases: the cards after a sync, and the card chosen for detaching.
 */
interface CardListFacade : CardSyncSource {

    fun loadCards(): Single<CardSyncSource.Result>

    fun detachCard(card: Card): Completable
}

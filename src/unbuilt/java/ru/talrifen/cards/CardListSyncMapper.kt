/*
 * Rx function that casts each input to Boolean, then returns the cards from getCards(false) as an
 * Observable mapped through SyncResultMapper, cast to R.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.CardListFacadeImpl
import io.reactivex.functions.Function

class CardListSyncMapper<T, R>(val facade: CardListFacadeImpl) : Function<T, R> {
    override fun apply(t: T): R {
        return facade.cardUseCase.getCards(false).toObservable().map(SyncResultMapper(t as Boolean)) as R
    }
}

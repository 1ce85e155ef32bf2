/*
 * Rx mapping function that turns each card into Completable.complete(), so a chain using it
 * finishes at once with no further work.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.functions.Function
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl

class SelectedCardMapper(private val payUseCase: PayUseCaseImpl) : Function<Card, Completable> {
    override fun apply(card: Card): Completable = Completable.complete()
}

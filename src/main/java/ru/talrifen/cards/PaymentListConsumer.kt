/*
 * Pushes each list of cards that an Rx stream emits straight into the pay presenter's view state,
 * which shows them.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.payment.pay.PayPresenter
import ru.tinkoff.mcp.domain.card.Card

class PaymentListConsumer(private val presenter: PayPresenter) : Consumer<List<Card>> {
    override fun accept(cards: List<Card>) {
        presenter.viewState.showCards(cards)
    }
}

/*
 * Rx consumer that turns each current-card emission into presenter or view-state calls. An
 * emission whose card is present and has no Google Pay token shows either the selected card or the
 * hand-entered fields. If that card has neither, no view call is made at all, not even a reset. A
 * null token and an empty token are treated alike.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class CurrentCardConsumer<T>(val presenter: PayPresenter) : Consumer<Optional<PayUseCase.CurrentCard>> {
    override fun accept(currentCardOptional: Optional<PayUseCase.CurrentCard>) {
        val currentCard = currentCardOptional.value
        // A Google Pay token or a missing card clears the fields instead of showing the card.
        if (currentCard != null && currentCard.googlePayToken.isNullOrEmpty()) {
            // A selected card takes priority over card details that were entered by hand.
            if (currentCard.selectedCard != null) {
                presenter.showCard(currentCard.selectedCard!!)
            } else if (currentCard.enteredCard != null) {
                presenter.viewState.showCardDetails(
                    currentCard.enteredCard?.number,
                    currentCard.enteredCard?.expirationDate,
                    currentCard.enteredCard?.securityCode
                )
            }
        } else {
            presenter.viewState.resetCardInput()
        }
    }
}

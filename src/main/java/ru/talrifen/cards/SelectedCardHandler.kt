/*
 * Rx consumer that passes each emitted card to the payment use case's selectCard, always with true
 * as the second argument.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl

class SelectedCardHandler(private val payUseCase: PayUseCaseImpl) : Consumer<Card> {
    override fun accept(card: Card) {
        payUseCase.selectCard(card, true)
    }
}

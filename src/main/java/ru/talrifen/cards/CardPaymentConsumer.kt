/*
 * An Rx consumer that hands each emitted card to the payment use case's selectCard with the flag
 * true.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import io.reactivex.functions.Consumer

class CardPaymentConsumer(useCase: PayUseCaseImpl) : Consumer<Card> {
    val useCase: PayUseCaseImpl = useCase

    override fun accept(t: Card?) {
        // A null card throws NullPointerException here.
        useCase.selectCard(t!!, true)
    }
}

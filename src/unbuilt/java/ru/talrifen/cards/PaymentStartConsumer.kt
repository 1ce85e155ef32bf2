/*
 * Ignores the accepted value and calls onStart on the use case's paymentSettings when it is not
 * null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import io.reactivex.functions.Consumer

class PaymentStartConsumer<T>(val useCase: PayUseCaseImpl) : Consumer<T> {

    override fun accept(t: T) {
        useCase.paymentSettings?.onStart()
    }
}

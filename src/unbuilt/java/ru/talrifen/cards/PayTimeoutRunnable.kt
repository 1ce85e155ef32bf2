/*
 * Action that calls pay(false) on the use case, first casting any non-null payerNameStore to
 * AutoPaymentCallback, so a store of another type throws ClassCastException before pay runs.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Action

class PayTimeoutRunnable(val useCase: PayUseCaseImpl) : Action {
    override fun run() {
        val listener = useCase.payerNameStore
        if (listener != null) {
            // only the listener's type is checked here
            listener as PayPresenter.AutoPaymentCallback
        }
        useCase.pay(false)
    }
}

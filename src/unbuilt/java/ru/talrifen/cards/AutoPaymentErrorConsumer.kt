/*
 * Handles errors from starting an auto payment as an RxJava Consumer. It first logs the throwable
 * under the use case's class name. If payerNameStore is set, it casts it to
 * PayPresenter.AutoPaymentCallback and hides progress on that presenter's view. Which steps follow
 * depends on whether useCase.state.name is null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class AutoPaymentErrorConsumer<T : Any> constructor(@JvmField val useCase: PayUseCaseImpl) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        Logger.error(
            useCase.javaClass.name,
            "Failed to start auto payment",
            throwable
        )
        // Both branches hide the progress indicator; only this one also calls showCardLoadingProgress().
        if (useCase.state.name == null) {
            val callback = useCase.payerNameStore
            if (callback != null) {
                // If payerNameStore holds any other type, this cast throws ClassCastException.
                val autoPaymentCallback = callback as PayPresenter.AutoPaymentCallback
                (autoPaymentCallback.payPresenter.viewState as CardPaymentView).hideProgress()
                (autoPaymentCallback.payPresenter.viewState as CardPaymentView).showCardLoadingProgress()
            }
        } else {
            val callback = useCase.payerNameStore
            if (callback != null) {
                val autoPaymentCallback = callback as PayPresenter.AutoPaymentCallback
                // In this branch the same throwable is logged a second time, under the callback's
                // class name.
                Logger.error(
                    PayPresenter.AutoPaymentCallback::class.java.name,
                    "Failed to prepare for auto payment",
                    throwable
                )
                (autoPaymentCallback.payPresenter.viewState as CardPaymentView).hideProgress()
            }
        }
    }

}

/*
 * Turns a ready-for-pay status into one of two presenter calls, for RxJava operators that take a
 * Function; the result is whatever that call returns, typed only as Any.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Function

/**
 * Выбор действия по статусу готовности к оплате
 */
class ReadyForPayStatusMapper(private val presenter: FioPayPresenter) : Function<PayUseCase.ReadyForPayStatus, Any> {

    override fun apply(readyForPayStatus: PayUseCase.ReadyForPayStatus): Any {
        // If either the payer name or the email is still required, the state is handled first;
        // only when neither is needed does the pay screen start.
        return if (readyForPayStatus.isPayerNameInputRequired ||
                readyForPayStatus.isEmailInputRequired) {
            // The whole status is passed on, so the presenter can tell which of the two inputs is
            // still missing.
            presenter.handlePayState(readyForPayStatus)
        } else {
            presenter.startPayScreenAction()
        }
    }
}

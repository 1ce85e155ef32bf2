/*
 * Bridges an RxJava stream to the fine list screen by passing each ready-for-pay status to the
 * presenter's view state, which opens payment.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer

class FineListPayConsumer<T>(
    private val presenter: FineListPresenter
) : Consumer<PayUseCase.ReadyForPayStatus> {
    override fun accept(domainReadyForPayStatusForUseCase: PayUseCase.ReadyForPayStatus) {
        presenter.viewState.openPayment(domainReadyForPayStatusForUseCase)
    }
}

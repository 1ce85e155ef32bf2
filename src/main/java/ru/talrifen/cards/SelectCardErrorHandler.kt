/*
 * Rx error consumer that hands a failed card load to the payment use case's handleCardLoadFailure.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl

class SelectCardErrorHandler(private val payUseCase: PayUseCaseImpl) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        payUseCase.handleCardLoadFailure(error)
    }
}

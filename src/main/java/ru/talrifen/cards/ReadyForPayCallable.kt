package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import java.util.concurrent.Callable

/**
 * Google Pay availability for BasePayPresenter (before GooglePayHelper asks the device); answers
 * not ready, as what it should ask of the pay use case is not told by its callers.
 */
class ReadyForPayCallable(private val payUseCase: PayUseCase) : Callable<Boolean> {

    override fun call(): Boolean = false
}

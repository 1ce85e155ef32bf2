package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import java.util.concurrent.Callable

/**
 * Google Pay availability for BasePayPresenter; Google Pay is an outside service (stand-in in
 * stubs/android) and answers not ready.
 */
class ReadyForPayCallable(private val payUseCase: PayUseCase) : Callable<Boolean> {

    override fun call(): Boolean = false
}

/*
 * Ignores the incoming value and maps every item to the result of
 * payUseCase.observeCardValidation().
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import io.reactivex.functions.Function

class PayResultMapper<T, R>(private val payUseCase: PayUseCaseImpl) : Function<Any, Any?> {

    override fun apply(it: Any): Any? {
        return payUseCase.observeCardValidation()
    }
}

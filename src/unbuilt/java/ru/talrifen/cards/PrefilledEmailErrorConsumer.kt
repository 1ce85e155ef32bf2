/*
 * An error consumer that casts its input to Throwable, logs it under the use case's class name,
 * and then passes it to prefilledEmailCallback when one is set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.receipt.enteremail.EnterEmailUseCaseImpl
import io.reactivex.functions.Consumer

class PrefilledEmailErrorConsumer<T>(private val useCase: EnterEmailUseCaseImpl) : Consumer<T> {

    override fun accept(t: T) {
        // Any input that is not a Throwable throws ClassCastException here.
        val error = t as Throwable
        Logger.error(useCase::class.java.name, "Failed to load prefilled email", error)
        useCase.prefilledEmailCallback?.onError(error)
    }
}

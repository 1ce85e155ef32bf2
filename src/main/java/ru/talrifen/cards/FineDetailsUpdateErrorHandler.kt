/*
 * Logs failed payment-details updates under the use case's class name and passes the error to its
 * fineListener, if one is set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl

class FineDetailsUpdateErrorHandler<T>(val useCase: FineDetailsUseCaseImpl)
    : ThrowableConsumer<Throwable> {

    override fun accept(throwable: Throwable) {
        ErrorLogger.log(useCase.javaClass.name, "Failed to update payment details", throwable)
        useCase.fineListener?.onError(throwable)
    }
}

/*
 * Handles card attach errors by logging them under the pay use case's class name, then forwarding
 * them to its payment settings when those are non-null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import io.reactivex.functions.Consumer

/**
 * Обработчик ошибки добавления карты
 */
class CardAttachErrorHandler(
        private val payUseCase: PayUseCaseImpl
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.logError(payUseCase.javaClass.name, "Card attach failed", error)
        payUseCase.paymentSettings?.onError(error)
    }
}

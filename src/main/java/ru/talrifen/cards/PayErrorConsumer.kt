/*
 * RxJava error callback that passes any throwable, with the presenter and a fixed card-data
 * message, to TextUtils2.logError and does not rethrow it.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

/**
 * Обработчик ошибки получения данных карты
 */
class PayErrorConsumer(private val presenter: PayPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        TextUtils2.logError(presenter, "Failed to obtain card data", throwable)
    }
}

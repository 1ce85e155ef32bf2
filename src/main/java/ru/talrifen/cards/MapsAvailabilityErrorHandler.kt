/*
 * Only logs the error under the presenter's class name with a fixed message, so the failed maps
 * check ends quietly without rethrowing.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.functions.Consumer

/**
 * Обработчик ошибки при проверке доступности карт.
 */
class MapsAvailabilityErrorHandler(private val presenter: FineDetailsPresenter)
    : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger.logException(presenter.javaClass.name, "Unable to check maps availability", e)
    }
}

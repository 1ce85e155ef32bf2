/*
 * Error consumer for driver lookups in the fine list: it logs the throwable under the presenter's
 * class name and does not rethrow it.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer

class DriverErrorConsumer<T>(private val presenter: FineListPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.error(presenter.javaClass.name, "Requested Driver not found", throwable)
    }
}

/*
 * Error handler for an Rx chain that feeds a FineListPresenter. It does not rethrow: it reloads
 * fines from presenter.documents and logs the throwable under the presenter's class name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer

/**
 * On error, falls back to showing fines for the documents the presenter already has, then logs the
 * error.
 */
class FineListDocumentsErrorConsumer<T : Any>(
    private val presenter: FineListPresenter
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The fallback load is started before logging, so the list is refreshed even though the
        // original request failed.
        presenter.observeFinesData(presenter.documents)
        Logger.error(presenter.javaClass.name, "Requested VehicleAsset not found", throwable)
    }
}

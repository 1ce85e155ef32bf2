/*
 * Logs an error from loading vehicle images, tagged with the presenter's class name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.DocumentsPresenter
import io.reactivex.functions.Consumer

class VehicleImagesErrorConsumer<T>(private val presenter: DocumentsPresenter) : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        Logger.error(presenter.javaClass.getName(), "Failed to load vehicles images", error)
    }
}

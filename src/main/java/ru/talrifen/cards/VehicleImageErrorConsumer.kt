/*
 * Rx error consumer that logs a failed vehicle image load under the presenter's class name and
 * leaves the view unchanged.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter
import io.reactivex.functions.Consumer

class VehicleImageErrorConsumer<T>(val presenter: FinesListContainerPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger.error(presenter.javaClass.name, "Failed to load vehicle image", e)
    }
}

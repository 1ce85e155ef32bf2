/*
 * Error consumer for the flakes check in the fines list container that only logs the failure under
 * the presenter's class name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter
import io.reactivex.functions.Consumer

internal class FlakesCheckErrorHandler(private val presenter: FinesListContainerPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) =
        Logger.error(presenter.javaClass.simpleName, "Unable check need show flakes", e)
}

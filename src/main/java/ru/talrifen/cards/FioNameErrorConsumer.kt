/*
 * Handles a payer name failure by writing the throwable to Logger at error level with a fixed
 * message; the class keeps no state of its own.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Consumer

/**
 * Only logs the failure, tagged with the presenter class name; nothing reaches the view.
 */
internal class FioNameErrorConsumer(private val presenter: FioPayPresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.error(presenter.javaClass.name, "Failed to obtain payer name", t)
    }
}

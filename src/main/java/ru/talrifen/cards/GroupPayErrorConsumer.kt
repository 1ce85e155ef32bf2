/*
 * Error consumer for loading fines in group payment: it logs under the presenter's class name with
 * a fixed message and swallows the error.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.multipay.GroupPayFineListPresenter
import io.reactivex.functions.Consumer

class GroupPayErrorConsumer<T>(private val presenter: GroupPayFineListPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.error(presenter.javaClass.name, "Failed to obtain fines", throwable)
    }
}

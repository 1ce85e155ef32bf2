/*
 * Rx error consumer that only logs an amount failure under the presenter's class name; the
 * presenter is not otherwise told.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.multipay.GroupPayFineListPresenter
import io.reactivex.functions.Consumer

class GroupPayAmountErrorConsumer<T>(
    val presenter: GroupPayFineListPresenter
) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        Logger.error(presenter.javaClass.name, "Failed to obtain amount", it)
    }
}

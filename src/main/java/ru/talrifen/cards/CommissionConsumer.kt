/*
 * Forwards each emitted CommissionState and MoneyAmount pair to the presenter's showCommission. An
 * item of any other type fails with ClassCastException.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.CommissionState
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import io.reactivex.functions.Consumer

internal class CommissionConsumer<T>(private val listener: BasePayPresenter<*>) : Consumer<T> {

    override fun accept(item: T) {
        val (state, amount) = item as Pair<CommissionState, MoneyAmount>
        listener.showCommission(state, amount)
    }
}

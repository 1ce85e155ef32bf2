/*
 * Pushes each emitted MoneyAmount to the payment presenter's view state as the fee to display.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class PayAmountConsumer<T>(private val presenter: PayPresenter) : Consumer<MoneyAmount> {
    override fun accept(moneyAmount: MoneyAmount) {
        presenter.viewState.showFee(moneyAmount)
    }
}

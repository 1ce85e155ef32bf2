/*
 * Passes each total MoneyAmount it receives straight to the presenter's view state to be shown as
 * the fee.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.payment.multipay.GroupPayFineListPresenter
import io.reactivex.functions.Consumer

class GroupPayAmountConsumer(
  private val presenter: GroupPayFineListPresenter
) : Consumer<MoneyAmount> {
  override fun accept(totalAmount: MoneyAmount) =
    presenter.viewState.showFee(totalAmount)
}

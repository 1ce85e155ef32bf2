/*
 * Shows card loading progress on the pay view for true and hides progress for false. Any
 * non-Boolean value throws at the cast.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class PayProgressConsumer<T>(val presenter: PayPresenter) : Consumer<T> {
  override fun accept(progress: T) {
    if (progress as Boolean) presenter.viewState.showCardLoadingProgress() else presenter.viewState.hideProgress()
  }
}

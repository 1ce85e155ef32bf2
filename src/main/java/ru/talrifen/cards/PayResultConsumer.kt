package ru.talrifen.cards

import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

/**
 * Shows progress on the view state whatever value arrives.
 */
class PayResultConsumer<T>(val presenter: PayPresenter) : Consumer<T> {

  override fun accept(disposable: T) {
    presenter.viewState.showProgress()
  }
}

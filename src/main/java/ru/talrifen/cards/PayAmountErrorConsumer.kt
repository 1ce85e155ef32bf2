/*
 * Logs any error it receives through TextUtils2, passing the presenter and a fixed amount-failure
 * message.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class PayAmountErrorConsumer(
  private val presenter: PayPresenter
) : Consumer<Throwable> {
  override fun accept(t: Throwable) = TextUtils2.logError(presenter, "Failed to obtain amount", t)
}

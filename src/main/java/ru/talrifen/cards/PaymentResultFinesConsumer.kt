/*
 * Rx success callback that reports the shown payment result to analytics, with the received fines,
 * the showAll flag and the optional offer.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer
import ru.tinkoff.mcp.receipt.result.PaymentResultPresenter
import io.reactivex.functions.Consumer

class PaymentResultFinesConsumer<T: List<Fine>>(
  val presenter: PaymentResultPresenter,
  val showAll: Boolean,
  val offer: PaymentOffer?
) : Consumer<T> {

  /**
   * Requires the presenter's repository to be a FineAnalyticsReporter.
   */
  override fun accept(entries: T) {
    (presenter.uiAnalyticRepository as FineAnalyticsReporter).sendPayResultShown(showAll, entries, offer)
  }

}

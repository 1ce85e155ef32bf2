/*
 * Reports pay-shown analytics by casting each item to `List<Fine>` and the presenter's analytics
 * repository to `FineAnalyticsReporter`.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class FinesListConsumer<T>(private val payPresenter: PayPresenter) : Consumer<T> {
    override fun accept(it: T) {
        (payPresenter.uiAnalyticRepository as FineAnalyticsReporter).sendPayShown((it as List<Fine>))
    }
}

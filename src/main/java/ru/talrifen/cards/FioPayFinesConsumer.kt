/*
 * Rx consumer that sends an owner-data-shown analytics event for a loaded list of fines through
 * the presenter's analytics repository.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Consumer

class FioPayFinesConsumer<T>(val presenter: FioPayPresenter) : Consumer<Any> {

    override fun accept(result: Any) {
        val repository: UiAnalyticRepository = presenter.uiAnalyticRepository
        (repository as FineAnalyticsReporter)
            .sendOwnerDataShown(result as List<Fine>)
    }
}

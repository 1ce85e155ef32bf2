/*
 * Error callback that wraps a banner display failure in an Exception for the presenter's reporter
 * and also logs the original throwable.
 */
package ru.tinkoff.mcp.fine.list.page

import ru.talrifen.cards.Logger

internal class ShowFinesListBannerErrorHandler(private val presenter: FineListPresenter) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        presenter.errorReporter.report(Exception("Error show fines list banner", it))
        Logger.error(presenter.javaClass.name, "Error show fines list banner", it)
    }
}

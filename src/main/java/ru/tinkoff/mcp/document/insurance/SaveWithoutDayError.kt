/*
 * Error handler for the save-without-day button; it passes the error to the presenter's
 * handleError.
 */
package ru.tinkoff.mcp.document.insurance

internal class SaveWithoutDayError(private val presenter: InsuranceReminderPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.handleError(error)
    }
}

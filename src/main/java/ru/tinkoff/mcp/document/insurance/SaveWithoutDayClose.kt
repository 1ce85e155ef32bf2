/*
 * Completion handler for the save-without-day button; it closes the screen through the view state.
 */
package ru.tinkoff.mcp.document.insurance

internal class SaveWithoutDayClose(private val presenter: InsuranceReminderPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.close()
    }
}

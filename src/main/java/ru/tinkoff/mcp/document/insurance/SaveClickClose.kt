/*
 * Completion handler for the save button; it closes the screen through the view state.
 */
package ru.tinkoff.mcp.document.insurance

internal class SaveClickClose(private val presenter: InsuranceReminderPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.close()
    }
}

/*
 * Error callback for removing the insurance reminder, passing the throwable to the presenter's
 * handleError.
 */
package ru.tinkoff.mcp.document.details

/**
 * Hands reminder removal errors to handleError.
 */
class OnRemoveInsuranceReminderError(private val presenter: EditVehicleAssetPresenter) : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) = presenter.handleError(throwable)
}

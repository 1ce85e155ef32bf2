/*
 * Completion callback for reminder removal; it calls the presenter's updateView.
 */
package ru.tinkoff.mcp.document.details

/**
 * Redraws the view after the reminder is removed.
 */
class OnRemoveInsuranceReminderSuccess(private val presenter: EditVehicleAssetPresenter) : () -> Unit {
	override fun invoke() = presenter.updateView()
}

package ru.tinkoff.mcp.document.details

/**
 * Redraws the view after the reminder is removed.
 */
class OnRemoveInsuranceReminder3(private val presenter: EditVehicleAssetPresenter) : () -> Unit {
	override fun invoke() = presenter.updateView()
}

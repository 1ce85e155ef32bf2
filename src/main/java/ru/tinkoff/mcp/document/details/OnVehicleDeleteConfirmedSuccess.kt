/*
 * Completion callback for vehicle deletion that calls close on the presenter's view.
 */
package ru.tinkoff.mcp.document.details

/**
 * Closes the screen once deletion is confirmed.
 */
class OnVehicleDeleteConfirmedSuccess(private val presenter: EditVehicleAssetPresenter) : () -> Unit {
	override fun invoke() = presenter.viewState.close()
}

/*
 * Completion callback for loading the selected driver; it calls the presenter's updateView.
 */
package ru.tinkoff.mcp.document.details

/**
 * Redraws the view once the selected driver is loaded.
 */
class OnSelectedDriverLoadedSuccess(private val presenter: EditVehicleAssetPresenter) : () -> Unit {
	override fun invoke() = presenter.updateView()
}

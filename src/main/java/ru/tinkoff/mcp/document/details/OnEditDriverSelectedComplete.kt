/*
 * Completion callback that makes the presenter's view open the driver licence editor.
 */
package ru.tinkoff.mcp.document.details

/**
 * Opens driver details for editing the selected driver.
 */
class OnEditDriverSelectedComplete(private val presenter: EditVehicleAssetPresenter) : () -> Unit {
	override fun invoke() = presenter.viewState.openDriverLicenseEditor()
}

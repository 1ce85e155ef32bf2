package ru.tinkoff.mcp.document.details

/**
 * Opens driver details for editing the selected driver.
 */
class OnEditDriverSelected1(private val presenter: EditVehicleAssetPresenter) : () -> Unit {
	override fun invoke() = presenter.viewState.openDriverLicenseEditor()
}

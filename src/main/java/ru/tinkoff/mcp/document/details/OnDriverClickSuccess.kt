/*
 * Success callback for the driver list load: it opens an empty licence editor when there is
 * nothing to show, otherwise maps each licence to a driver model and shows the list, always with
 * true as the second flag and hasDriverLicense as the third.
 */
package ru.tinkoff.mcp.document.details

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.modification.InputDriverUseCaseImpl

/**
 * Chooses between the empty selection screen and the driver list.
 */
class OnDriverClickSuccess(private val presenter: EditVehicleAssetPresenter) : (List<DriverLicense>) -> Unit {
	override fun invoke(t: List<DriverLicense>) {
		// Only when both the loaded list is empty and the initial asset has no driver license does
		// the selection screen open; the asset must be non-null.
		if (t.isEmpty() && presenter.modificationDocumentUseCase.initialVehicleAsset!!.driverLicense == null) {//если водители отсутсвуют и нет начального набора данных
			(presenter.modificationDocumentUseCase.inputDriverUseCase as InputDriverUseCaseImpl).initialize(null)
			return presenter.viewState.showDriverLicenseEditor()
		}
		// Otherwise every license is transformed for display, including an empty list when an
		// initial license exists.
		return presenter.viewState.showDrivers(t.map { presenter.documentModelTransformer.toDriverModel(it) }, true, presenter.modificationDocumentUseCase.hasDriverLicense())
	}
}

/*
 * Error callback for vehicle deletion; the throwable goes straight to the presenter's handleError.
 */
package ru.tinkoff.mcp.document.details

/**
 * Hands deletion errors to the presenter's handleError.
 */
class OnVehicleDeleteConfirmedError(private val presenter: EditVehicleAssetPresenter) : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) = presenter.handleError(throwable)
}

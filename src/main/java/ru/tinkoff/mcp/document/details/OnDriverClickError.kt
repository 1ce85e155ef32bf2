/*
 * Error callback for loading the driver list; it forwards the throwable to the presenter's
 * handleError.
 */
package ru.tinkoff.mcp.document.details

/**
 * Hands driver list loading errors to handleError.
 */
class OnDriverClickError(private val presenter: EditVehicleAssetPresenter) : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) = presenter.handleError(throwable)
}

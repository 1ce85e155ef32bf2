/*
 * Error callback for loading the selected driver, handing the throwable to the presenter's
 * handleError.
 */
package ru.tinkoff.mcp.document.details

/**
 * Hands selected driver loading errors to handleError.
 */
class OnSelectedDriverLoadedError(private val presenter: EditVehicleAssetPresenter) : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) = presenter.handleError(throwable)
}

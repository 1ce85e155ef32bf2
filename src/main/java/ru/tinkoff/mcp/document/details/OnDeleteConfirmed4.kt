package ru.tinkoff.mcp.document.details

/**
 * Hands deletion errors to the presenter's handleError.
 */
class OnDeleteConfirmed4(private val presenter: EditVehicleAssetPresenter) : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) = presenter.handleError(throwable)
}

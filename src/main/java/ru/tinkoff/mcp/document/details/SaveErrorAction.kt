/*
 * Forwards a failed save's error to the presenter's handleError.
 */
package ru.tinkoff.mcp.document.details

class SaveErrorAction(private val presenter: EditVehicleLicensePresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.handleError(error)
    }
}

/*
 * Closes the screen through the view state after saving.
 */
package ru.tinkoff.mcp.document.details

class SaveSuccessAction(private val presenter: EditVehicleLicensePresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.close()
    }
}

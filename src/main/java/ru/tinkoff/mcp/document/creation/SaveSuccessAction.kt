/*
 * Closes the add-vehicle screen through the presenter's viewState after a successful save.
 */
package ru.tinkoff.mcp.document.creation

class SaveSuccessAction(private val presenter: AddVehicleAssetPresenter) : () -> Unit {

    override fun invoke() {
        presenter.viewState.close()
    }
}

/*
 * Completion callback for saving, which closes the presenter's view.
 */
package ru.tinkoff.mcp.document.details

class OnSaveClickSuccess(private val presenter: EditDriverLicensePresenter) : Function0<Unit> {

    override fun invoke() = presenter.viewState.close()
}

/*
 * Completion callback for deleting, which closes the presenter's view.
 */
package ru.tinkoff.mcp.document.details

class OnDeleteConfirmedSuccess(private val presenter: EditDriverLicensePresenter) : Function0<Unit> {

    override fun invoke() = presenter.viewState.close()
}

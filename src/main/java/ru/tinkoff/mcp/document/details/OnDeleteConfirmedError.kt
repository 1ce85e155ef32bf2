/*
 * Error callback for deleting, passing failures to the presenter's common handler.
 */
package ru.tinkoff.mcp.document.details

class OnDeleteConfirmedError(private val presenter: EditDriverLicensePresenter) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) = presenter.onCommonError(it)
}

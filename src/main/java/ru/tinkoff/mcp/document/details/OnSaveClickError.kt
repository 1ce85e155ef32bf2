/*
 * Error callback for saving, which delegates to onDocumentSaveError.
 */
package ru.tinkoff.mcp.document.details

class OnSaveClickError(private val presenter: EditDriverLicensePresenter) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) = presenter.onDocumentSaveError(it)
}

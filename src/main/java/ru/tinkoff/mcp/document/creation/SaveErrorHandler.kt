/*
 * Maps a failed save to a view reaction, checking exception types in order. Not enough space opens
 * the install dialog, and an existing document shows the license error. An exceeded limit shows a
 * toast, and anything else goes to the presenter's handleError.
 */
package ru.tinkoff.mcp.document.creation

import ru.tinkoff.mcp.data.instantapp.CookieNotEnoughSpaceException
import ru.tinkoff.mcp.domain.document.DocumentAlreadyExistsException
import ru.tinkoff.mcp.domain.document.LimitExceededException

class SaveErrorHandler(private val presenter: AddVehicleAssetPresenter) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        if (error is CookieNotEnoughSpaceException) {
            presenter.viewState.showRetryButton()
        } else if (error is DocumentAlreadyExistsException) {
            presenter.viewState.showDocumentList()
        } else if (error is LimitExceededException) {
            presenter.viewState.showError()
        } else {
            presenter.handleError(error)
        }
    }
}

/*
 * Rx action that, when run, hides the loader through the presenter's view state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditDriverLicensePresenter
import io.reactivex.functions.Action

class EditDriverLicenseRunnable(private val presenter: EditDriverLicensePresenter) : Action {
    override fun run() = presenter.viewState.hideLoader()
}

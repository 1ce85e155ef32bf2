/*
 * An RxJava Action that, when run, tells the presenter's view state that editing has completed.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import io.reactivex.functions.Action

class EditVehicleAssetRunnable(val presenter: EditVehicleAssetPresenter) : Action {
    override fun run() = presenter.viewState.onEditCompleted()
}

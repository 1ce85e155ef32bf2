/*
 * Rx consumer that shows progress on the presenter's view state for each value, ignoring the
 * value.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import io.reactivex.functions.Consumer

class PresenterViewStateUpdater<T>(@JvmField val presenter: EditVehicleAssetPresenter) :
    Consumer<Any?> {
    override fun accept(value: Any?) {
        (presenter.viewState as EditVehicleAssetViewState).showProgress()
    }
}

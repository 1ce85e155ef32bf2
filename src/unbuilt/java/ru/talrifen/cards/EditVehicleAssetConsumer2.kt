/*
 * Rx consumer that ignores its value and turns off the loading state on the presenter's view
 * state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import io.reactivex.functions.Consumer

class EditVehicleAssetConsumer2<T>(val presenter: EditVehicleAssetPresenter) : Consumer<Any> {

    override fun accept(vp: Any) {
        (presenter.viewState as EditVehicleAssetViewState).setLoading(false)
    }
}

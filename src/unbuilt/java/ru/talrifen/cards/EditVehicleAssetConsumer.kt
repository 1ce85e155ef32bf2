package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Consumer that renders the presenter's view state when called.
 */
class EditVehicleAssetConsumer<T>(private val presenter: EditVehicleAssetPresenter) :
    Consumer<Disposable> {

    /**
     * The disposable argument is ignored; every call simply re-renders the view state.
     */
    override fun accept(vp: Disposable) {
        presenter.viewState.render()
    }
}

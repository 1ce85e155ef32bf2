/*
 * Rx subscribe hook that shows progress on the pick-vehicle presenter's view state as soon as the
 * chain is subscribed; the disposable is ignored.
 */
package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.document.carreference.PickVehiclePresenter

class ShowLoaderAction(private val handler: PickVehiclePresenter.ChooseVehicleHandler) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        handler.presenter.viewState.showProgress()
    }
}

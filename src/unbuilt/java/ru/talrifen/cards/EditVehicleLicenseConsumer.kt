package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditVehicleLicensePresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Updates the presenter's view state once a subscription starts.
 */
class EditVehicleLicenseConsumer<T>(val presenter: EditVehicleLicensePresenter) : Consumer<Disposable> {
    /**
     * Runs when the subscription starts, before any result arrives, so loading shows at once.
     */
    override fun accept(t: Disposable) {
        presenter.viewState.showLoading()
    }
}

/*
 * On each item, which must be a Disposable or the cast throws, tells the presenter's view state to
 * show progress. The disposable itself is not used.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class EditVehicleAssetLoadingConsumer<T>(private val presenter: EditVehicleAssetPresenter) : Consumer<T> {

    override fun accept(item: T) {
        item as Disposable
        presenter.viewState.showProgress()
    }
}

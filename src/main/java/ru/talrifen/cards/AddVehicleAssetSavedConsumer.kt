/*
 * Whenever it receives a Disposable, closes the presenter's view state; the Disposable itself is
 * ignored.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.creation.AddVehicleAssetPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class AddVehicleAssetSavedConsumer(
  private val presenter: AddVehicleAssetPresenter
) : Consumer<Disposable> {
  override fun accept(t: Disposable) =
    presenter.viewState.close()
}

/*
 * Consumer that ignores the emitted item and always asks the click handler's presenter view to
 * show the auth prompt.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.carreference.PickVehiclePresenter
import io.reactivex.functions.Consumer

class PickVehicleConsumer<T>(private val nextClickHandler: PickVehiclePresenter.NextClickHandler) : Consumer<T> {
    override fun accept(t: T) {
        with(nextClickHandler.presenter) {
            viewState.showAuthPrompt()
        }
    }
}

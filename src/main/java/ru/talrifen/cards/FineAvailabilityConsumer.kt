/*
 * Shows the fine's coordinates on the map only when the map is available and the fine has
 * coordinates; otherwise the map is hidden.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.functions.Consumer

class FineAvailabilityConsumer<T>(private val presenter: FineDetailsPresenter) : Consumer<Boolean> {
    override fun accept(isAvailable: Boolean) {
        val coordinates = presenter.fine.coordinates
        if (coordinates != null && isAvailable) {
            presenter.viewState.showCoordinates(coordinates)
            presenter.viewState.setMapVisible(true)
        } else {
            presenter.viewState.setMapVisible(false)
        }
    }
}

/*
 * Rx consumer that hands each loaded vehicle drawable to the presenter's view state as the icon to
 * show.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter

class VehicleImageConsumer(private val presenter: EditVehicleAssetPresenter) : Consumer<Drawable> {

    override fun accept(image: Drawable) {
        presenter.viewState.showIcon(image)
    }
}

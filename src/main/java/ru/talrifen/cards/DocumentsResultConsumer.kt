/*
 * Adds each emitted map of vehicle images to the presenter's vehicleImages, replacing entries with
 * the same key, then asks the presenter to show documents.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import ru.tinkoff.mcp.document.DocumentsPresenter
import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.functions.Consumer

class DocumentsResultConsumer<T>(
        val presenter: DocumentsPresenter
) : Consumer<T> {
    override fun accept(t: T?) {
        (t as Map<VehicleAsset, Drawable>).let {
            presenter.vehicleImages.putAll(t)
            presenter.showDocuments()
        }
    }
}

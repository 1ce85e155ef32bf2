package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.document.VehicleAsset

class FineListAcceptor<T>(private val presenter: FineListPresenter) : Consumer<T> {
    override fun accept(it: T) {
        // The value is cast unchecked to a List of VehicleAsset.
        FineListPresenter.setDocuments(presenter, Documents(vehicles = it as List<VehicleAsset>))
    }
}

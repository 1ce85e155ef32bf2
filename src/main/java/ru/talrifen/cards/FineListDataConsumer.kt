package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset

internal class FineListDataConsumer<T>(val item: FineListPresenter) : Consumer<Any> {
    override fun accept(data: Any) {
        // Expects a Pair of driver licenses and vehicles; any other payload fails the cast.
        val (drivers, vehicles) = (data as Pair<List<DriverLicense>, List<VehicleAsset>>)
        FineListPresenter.setDocuments(item, Documents(vehicles, drivers))
    }

}

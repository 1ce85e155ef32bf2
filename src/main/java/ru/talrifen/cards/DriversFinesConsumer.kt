package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.document.DriverLicense

class DriversFinesConsumer<T>(val presenter: FineListPresenter) : Consumer<List<DriverLicense>> {

    override fun accept(result: List<DriverLicense>) {
        // Replaces the presenter's documents outright with the loaded driver licenses.
        FineListPresenter.setDocuments(presenter, Documents(drivers = result))
    }
}

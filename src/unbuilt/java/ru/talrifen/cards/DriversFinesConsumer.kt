package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer

class DriversFinesConsumer<T>(val presenter: FineListPresenter) : Consumer {

    override fun accept(result: Any) {
        // Replaces the presenter's documents outright. The value must be a list of fines.
        presenter.documents = Documents(fines = result as List<Fine>)
    }
}

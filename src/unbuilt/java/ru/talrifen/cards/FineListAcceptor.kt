package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer

class FineListAcceptor<T>(private val presenter: FineListPresenter) : Consumer<T> {
    override fun accept(it: T) {
        // The value is cast unchecked to a List of FineDocument.
        presenter.showDocuments(Documents(documents = it as List<FineDocument>))
    }
}

package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer

internal class FineListDataConsumer<T>(val item: FineListPresenter) : Consumer<Any> {
    override fun accept(data: Any) {
        // Expects a Pair of documents and transitions; any other payload fails the cast.
        val (documents, transitions) = (data as Pair<List<Document>, List<DocumentActionLink>>)
        item.setDocuments(Documents(transitions, documents))
    }

}

/*
 * Handles loaded documents for the fine list presenter in a fixed order: it stores them, emits
 * them on the change subject, and then starts observing fines for them.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

import ru.tinkoff.mcp.fine.list.page.FineListPresenter

class FineListResultConsumer<T>(val presenter: FineListPresenter) : Consumer<Documents> {

    override fun accept(documents: Documents) {
        presenter.documents = documents
        presenter.documentsChangeSubject.onNext(documents)
        presenter.observeFinesData(documents)
    }
}

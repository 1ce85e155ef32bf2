/*
 * RxJava consumer that forwards each DocumentsSummary it receives to the presenter's
 * onDocumentsLoaded.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.document.DocumentsPresenter

class DocumentsLoadedConsumer(private val presenter: DocumentsPresenter) : Consumer<DocumentsSummary> {

    override fun accept(result: DocumentsSummary) {
        presenter.onDocumentsLoaded(result)
    }
}

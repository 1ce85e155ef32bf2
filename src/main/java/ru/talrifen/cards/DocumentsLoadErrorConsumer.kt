/*
 * Rx error callback that logs a failed document load, tagged with the presenter's class name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.DocumentsPresenter
import io.reactivex.functions.Consumer

class DocumentsLoadErrorConsumer<T: Throwable>(
  val presenter: DocumentsPresenter
) : Consumer<T> {

  override fun accept(error: T) {
    Logger.log(presenter.javaClass.name, "Unable to load documents", error)
  }
}

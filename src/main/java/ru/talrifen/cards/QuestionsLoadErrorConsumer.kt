/*
 * Rx error callback that logs a failed question load under the presenter's class name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.questions.QuestionsPresenter
import io.reactivex.functions.Consumer

class QuestionsLoadErrorConsumer<T: Throwable>(val loader: QuestionsPresenter) :
  Consumer<T> {

  override fun accept(e: T) {
    Logger.log(loader.javaClass.name, "Error load questionItems", e)
  }
}

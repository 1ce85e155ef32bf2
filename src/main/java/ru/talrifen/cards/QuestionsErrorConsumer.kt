/*
 * Logs an error from loading question items, tagged with the presenter's class name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.questions.QuestionsPresenter
import io.reactivex.functions.Consumer

class QuestionsErrorConsumer<T>(private val presenter: QuestionsPresenter) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.error(presenter.javaClass.getName(), "Error load questionItems", error)
    }
}

/*
 * Hands each emitted value to the presenter's view state as list items; the value must be a List
 * or the cast throws.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.questions.QuestionsPresenter
import io.reactivex.functions.Consumer

class QuestionsResultConsumer<T>(
        val owner: QuestionsPresenter
) : Consumer<T> {
    override fun accept(t: T) {
        val viewState = owner.viewState
        viewState.showItems(t as List<BaseListItem>)
    }
}

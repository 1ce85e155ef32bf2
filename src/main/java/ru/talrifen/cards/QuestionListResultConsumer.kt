/*
 * Consumer that passes each loaded row list to the presenter's view state through showItems.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.questions.QuestionsPresenter

class QuestionListResultConsumer(private val owner: QuestionsPresenter) : Consumer<List<BaseListItem>> {
    override fun accept(items: List<BaseListItem>) {
        owner.viewState.showItems(items)
    }
}

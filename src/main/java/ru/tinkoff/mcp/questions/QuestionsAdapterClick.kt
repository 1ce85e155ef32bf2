/*
 * Click listener that forwards its bound question item to the adapter's onItemClick and does
 * nothing when that callback is null.
 */
package ru.tinkoff.mcp.questions

import android.view.View
import ru.talrifen.cards.QuestionItem
import ru.talrifen.cards.QuestionsAdapter

class QuestionsAdapterClick(private val owner: QuestionsAdapter,
                            private val item: QuestionItem) : (View) -> Unit {

    override fun invoke(view: View) {
        owner.onItemClick?.invoke(item)
    }
}

/*
 * Flattens question categories into one display list: each category becomes a CategoryItem header
 * followed by its questions as QuestionItems, in input order.
 */
package ru.talrifen.cards

import android.content.Context

import ru.tinkoff.mcp.domain.questions.Question

class QuestionListMapper(context: Context) {

    fun mapCategories(categories: List<QuestionCategory>): List<BaseListItem> {

        val items = mutableListOf<BaseListItem>()

        // Two categories with 2 and 0 questions give 4 items: a header, its two questions, then
        // the second header alone.
        categories.forEach { item ->
            items.add(CategoryItem(item.title))
            items.addAll(mapQuestions(item.questions))
        }

        return items
    }

    fun mapQuestions(questions: List<Question>): List<BaseListItem> {
        val items = mutableListOf<BaseListItem>()

        items.addAll(
            questions.map { question ->
                QuestionItem(question.title, question)
            }
        )

        return items
    }
}

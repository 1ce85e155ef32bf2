package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.Question

/**
 * View type 1 in the list: a question under its category.
 */
data class QuestionItem(
    val title: String,
    val question: Question
) : BaseListItem(1)

/*
 * Immutable value grouping questions under a title, with an integer weight.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.Question

data class QuestionCategory(
    val title: String,
    val questions: List<Question>,
    val weight: Int
)

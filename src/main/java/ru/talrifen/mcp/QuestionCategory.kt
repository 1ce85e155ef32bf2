package ru.talrifen.mcp

import ru.tinkoff.mcp.domain.questions.Question

/**
 * Weight is kept with the category so categories can be ordered by it.
 */
internal data class QuestionCategory(
    val title: String,
    val questions: List<Question>,
    val weight: Int
)

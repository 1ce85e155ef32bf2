/*
 * Chooses which list the questions use case loads: help categories or fine-details questions.
 */
package ru.tinkoff.mcp.domain.questions

enum class QuestionsType {
    FINE_DETAILS, HELP
}

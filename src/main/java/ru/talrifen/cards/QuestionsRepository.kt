/*
 * Source of FAQ data: default lists and caches for both the categorized questions and the
 * fine-details questions, alongside a preferences repository.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.Question

interface QuestionsRepository {

    val prefsRepository: PreferencesRepository

    fun loadDefaultQuestions(): List<QuestionCategory>

    fun loadDefaultFineDetailsQuestions(): List<Question>

    /**
     * The cached loads may return null, while the default loads return non-null lists.
     */
    fun loadCachedFineDetailsQuestions(): List<Question>?

    fun loadCachedQuestions(): List<QuestionCategory>?

    fun saveCache(categories: List<QuestionCategory>?)

    fun saveFineDetailsCache(questions: List<Question>)
}

package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.Question

interface QuestionsRepository {

    fun loadDefaultQuestions(): List<Question>

    fun loadCachedFineDetailsQuestions(): List<Question>?

    fun loadCachedQuestions(): List<QuestionCategory>?
}

/*
 * Injection component that supplies the questions list and details presenters, plus a
 * StatefulQuestionsUseCase through the router getter.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.questions.QuestionsPresenter
import ru.tinkoff.mcp.questions.details.QuestionDetailsPresenter

interface QuestionsComponent {

    fun getQuestionsPresenter(): QuestionsPresenter

    fun getQuestionsRouter(): StatefulQuestionsUseCase

    fun getQuestionDetailsPresenter(): QuestionDetailsPresenter
}

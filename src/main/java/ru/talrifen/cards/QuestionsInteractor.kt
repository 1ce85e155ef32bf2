/*
 * Reactive access to FAQ categories, to the fine-details questions, and to a single question
 * looked up by id.
 */
package ru.talrifen.cards

import io.reactivex.Single
import ru.tinkoff.mcp.domain.questions.Question

interface QuestionsInteractor {

    fun questions(): Single<List<QuestionCategory>>

    fun fineDetailsQuestions(): Single<List<Question>>

    fun getQuestionById(questionId: String): Single<Question>
}

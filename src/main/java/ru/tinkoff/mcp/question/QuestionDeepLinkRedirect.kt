/*
 * Opens a specific question from a deep link. init captures the application context. redirect then
 * selects the question in the shared questions use case and launches the main screen and the
 * question details together. init must run before redirect, because context is lateinit and
 * reading it earlier throws. execute does nothing.
 */
package ru.tinkoff.mcp.question

import android.content.Context
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.questions.details.QuestionDetailsActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab

class QuestionDeepLinkRedirect(val questionId: String) : Redirect {

    lateinit var context: Context

    override fun init() {
        context = (AppUtils.appComponent() as ApplicationComponent).context.get()
    }

    override fun execute() {

    }

    override fun redirect() {
        val useCase = AppUtils.questionsComponent().statefulQuestionsUseCase()
        (useCase as QuestionsUseCaseImpl).selectQuestion(questionId)

        // Main screen on the "more" tab goes below the question details in the back stack
        val intents = arrayOf(
            AppUtils.prepareIntent(MainActivity.createIntent(context, Tab.MORE)),
            QuestionDetailsActivity.createIntent(context, true)
        )
        AppUtils.startActivities(context, intents)
    }
}

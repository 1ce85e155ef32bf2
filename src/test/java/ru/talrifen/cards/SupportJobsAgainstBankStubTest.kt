/*
 * Checks the More tab's support use cases against a BankApiStub on port 8080, with the config
 * synced before each test. The FAQ test loads categories through the list presenter's use case,
 * picks the first question of the second category and loads its details through the details
 * presenter. Each result is caught by a LoadCallback that replaces the use case's subject. The
 * feedback tests pass e-mail, message and topic through the use case, then compare submit's result
 * with the requests the stub recorded. The rate-app and EULA tests read plain values from their
 * use cases.
 */
package ru.talrifen.cards

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.feedback.FeedbackTopic
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCase
import ru.tinkoff.mcp.domain.questions.Question
import ru.tinkoff.mcp.domain.questions.QuestionsType
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import stubs.server.BankApiStub

/** FAQ, feedback, rate the app, EULA address: the "More" tab's jobs. */
@RunWith(RobolectricTestRunner::class)
class SupportJobsAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val stub = BankApiStub(8080)

    @Before
    fun start() {
        stub.start()
        // A failed sync makes blockingAwait throw, so the test fails before its body runs.
        AppUtils.appComponent().syncConfigUseCase().sync().blockingAwait()
    }

    @After
    fun stop() {
        stub.stop()
    }

    @Test
    fun faqCategoriesComeByWeightAndTheChosenQuestionOpensInDetails() {
        (AppUtils.appComponent().statefulQuestionsUseCase() as QuestionsUseCaseImpl).updateQuestionsType(QuestionsType.HELP)
        val list = AppUtils.questionsComponent().questionsPresenter()
        val questions = list.questionsUseCase as QuestionsUseCaseImpl
        var loaded: List<QuestionCategory>? = null
        // The subject is replaced so the loaded list is caught in a local variable; onError throws
        // an AssertionError, so a failed load fails the test with its cause.
        questions.questionsSubject = object : LoadCallback<List<QuestionCategory>> {
            override fun onError(error: Throwable) = throw AssertionError(error)
            override fun onStart() {}
            override fun onSuccess(value: List<QuestionCategory>) { loaded = value }
        }
        questions.loadQuestions()
        idleMainUntil { loaded != null }
        // This is the category order as served, and the second category holds two questions in
        // this order.
        assertEquals(listOf("Поиск", "Оплата"), loaded!!.map { it.title })
        assertEquals(listOf("pay-1", "pay-2"), loaded!![1].questions.map { it.id })

        // The first question of the second category is selected; the details presenter then loads
        // it through its own use case.
        val chosen = loaded!![1].questions[0]
        list.onQuestionSelected(QuestionItem(chosen.title, chosen))
        val details = AppUtils.questionDetailsComponent.questionDetailsPresenter().questionsUseCase as QuestionsUseCaseImpl
        var shown: Question? = null
        details.questionSubject = object : LoadCallback<Question> {
            override fun onError(error: Throwable) = throw AssertionError(error)
            override fun onStart() {}
            override fun onSuccess(value: Question) { shown = value }
        }
        // The details load reports through questionSubject, and the content must be the chosen
        // question's answer.
        details.loadQuestions()
        idleMainUntil { shown != null }
        assertEquals("Да, в течение 20 дней.", shown!!.content)
    }

    @Test
    fun feedbackIsSentToTheBankUnderTheChosenTopic() {
        val feedback = AppUtils.appComponent().sendFeedbackPresenter().sendFeedbackUseCase
        // The first emission of the topics state is read; contains uses FeedbackTopic's equals
        // against a topic built from the same title and type.
        val topics = feedback.topicsObservable.blockingFirst().list
        val payment = FeedbackTopic("Оплата штрафа", "payment")
        assertTrue(topics.contains(payment))
        // Each validation returns Valid for well-formed input and also gives the use case the
        // value that submit later sends, as the e-mail checked on the stub shows.
        assertEquals(Validation.Valid, feedback.validateEmail("driver@example.ru").blockingGet())
        assertEquals(Validation.Valid, feedback.validateMessage("Оплатил штраф, а он всё ещё в списке").blockingGet())
        // Selecting the topic sets the type sent to the bank, which is checked below as the
        // topic's second constructor value.
        feedback.selectTopic(payment).blockingGet()

        assertEquals(SendFeedbackUseCase.ValidationResult.Valid, feedback.submit().blockingGet())
        // single() requires exactly one feedback request, whose JSON carries the validated e-mail
        // and the topic's type.
        val sent = stub.feedback.single()
        assertEquals("driver@example.ru", sent.get("email").asString)
        assertEquals("payment", sent.get("type").asString)
    }

    @Test
    fun feedbackWithoutAChosenTopicIsNotSent() {
        val feedback = AppUtils.appComponent().sendFeedbackPresenter().sendFeedbackUseCase
        // No topic is selected at the start.
        assertEquals(null, feedback.topicsObservable.blockingFirst().selected)
        feedback.validateEmail("driver@example.ru").blockingGet()
        feedback.validateMessage("Оплатил штраф, а он всё ещё в списке").blockingGet()

        // The cast fails the test if submit returned Valid; Invalid carries one flag per input.
        val result = feedback.submit().blockingGet() as SendFeedbackUseCase.ValidationResult.Invalid
        // Only the type is invalid: the e-mail and message passed validation, yet nothing reaches
        // the stub.
        assertFalse(result.isTypeValid)
        assertTrue(result.isNameValid && result.isTextValid)
        assertTrue(stub.feedback.isEmpty())
    }

    @Test
    fun rateAppIsOfferedOnceAfterASupportedPayment() {
        // Trace: not rated at the start, true after trackLastPayment(true), and false again once
        // trackRate has run, so after rating the offer is off.
        val rate = AppUtils.appComponent().rateAppUseCase() as RateAppUseCaseImpl
        assertFalse(rate.isUserRated().blockingGet())
        rate.trackLastPayment(true).blockingAwait()
        assertTrue(rate.isUserRated().blockingGet())
        rate.trackRate().blockingAwait()
        assertFalse(rate.isUserRated().blockingGet())
    }

    @Test
    fun eulaOpensTheConfiguredAddressInTheDocumentViewer() {
        // The expected value wraps the PDF address served by the stub on port 8080 in a
        // document-viewer URL with embedded=true.
        val eula = AppUtils.appComponent().eulaUrlUseCase() as EulaViewerUseCase
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8080/eula.pdf",
            eula.loadEulaViewerUrl().awaitOnMain())
    }
}

/*
 * Pays a fine on the pay screen against the bank stub on port 8080 and follows each confirmation
 * the stub can ask for. These are a 3-D Secure page, a 3-D Secure 2 challenge, an SMS code, or
 * none when a card saved at the bank is chosen. Every test builds the pay screen over a use case
 * that already holds one fine and a payer name, waits until the pay state is ready, and presses
 * pay. The confirmation screen is then built from the intent the app started. Robolectric's
 * started-activity queue is read in order, each read consuming one intent, and the result screen's
 * title decides the outcome.
 */
package ru.tinkoff.mcp.payment

import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.CardsUseCaseImpl
import ru.talrifen.cards.PaymentService
import ru.talrifen.cards.R
import ru.talrifen.cards.await
import ru.talrifen.cards.onIo
import ru.talrifen.cards.typeCard
import ru.tinkoff.core.ui.widget.threeds.ThreeDsView
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationActivity
import ru.tinkoff.mcp.confirmation.threeds.ThreeDSConfirmationActivity
import ru.tinkoff.mcp.domain.confirmation.WaitingConfirmationException
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.payment.pay.FullPayActivity
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import ru.tinkoff.mcp.widget.ConfirmationCodeEditText
import stubs.server.BankApiStub

/** A fine paid on the pay screen after the bank's 3-D Secure page or SMS code, and with a card saved at the bank. */
@RunWith(RobolectricTestRunner::class)
class PayConfirmationScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    private val app get() = AppUtils.appComponent()
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The application's shadow records every started activity, and nextStartedActivity takes them
     * one at a time.
     */
    private val started get() = shadowOf(context)

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        bank.setPaymentsSucceed(true)
        // as the start screen does: the remote config brings the 3-D Secure return address
        onIo { app.syncConfigUseCase().sync().blockingAwait() }
    }

    @After
    fun stopBank() = bank.stop()

    @Test(timeout = 90000)
    fun cardPaymentAsking3DSecureIsConfirmedOnTheBankPageAndEndsOnTheResultScreen() {
        bank.setRequire3ds(true)
        // 3-D Secure 1 answers with a PaRes only.
        payConfirmingOnThe3dsPage("3ds-passed", null)
    }

    @Test(timeout = 90000)
    fun cardPaymentAsking3DSecure2IsConfirmedByTheChallengeAnswerAndEndsOnTheResultScreen() {
        bank.setRequire3ds2(true)
        // 3-D Secure 2 answers with a CRes only: the JSON {"transStatus":"Y"} as URL-safe Base64
        // with no line breaks.
        payConfirmingOnThe3dsPage(null, Base64.encodeToString("""{"transStatus":"Y"}""".toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE))
    }

    @Test(timeout = 90000)
    fun cardPaymentAskingAnSmsCodeIsConfirmedWithTheTypedCodeAndEndsOnTheResultScreen() {
        payConfirmingBySmsCode(R.string.payment_result_success)
    }

    @Test(timeout = 90000)
    fun paymentTheBankDeclinesAfterItsSmsCodeEndsOnTheResultScreenWithTheDecline() {
        bank.setPaymentsSucceed(false)
        // The stub declines, so the result screen must show the error title.
        payConfirmingBySmsCode(R.string.payment_result_error)
    }

    @Test(timeout = 90000)
    fun cardSavedAtTheBankIsOfferedOnThePayScreenAndPays() {
        signIn("+79161234567")
        // The card is stored at the stub for the signed-in phone; the id it returns is compared
        // below.
        val saved = onIo { (app.cardsUseCase() as CardsUseCaseImpl).addCard("5555555555554444", "12/30", "123").blockingGet() }
        val pay = openPayScreen("18810177200000000022")
        val useCase = pay.presenter.payUseCase as PayUseCaseImpl
        // The pay use case selects the saved card on its own; the test only waits for it.
        assertEquals(saved.id, await { useCase.state.selectedCard }.id)
        payOn(pay)

        assertResultScreen(R.string.payment_result_success)
        assertEquals(saved.id, (useCase.paymentParams as PaymentService.CardSource.SavedCard).id)
    }

    /** The bank's page answers the view's script with PaRes (3-D Secure 1) or CRes (3-D Secure 2). */
    private fun payConfirmingOnThe3dsPage(paRes: String?, cres: String?) {
        val pay = openPayScreen("18810177200000000022")
        pay.typeCard("4111111111111111", "12/30", "123")
        // the number's brand logo is drawn beside it
        await { (pay.cardFragment.editCard.getChildAt(0) as ImageView).drawable }
        payOn(pay)

        val asked = await { started.nextStartedActivity?.takeIf { it.component?.className == ThreeDSConfirmationActivity::class.java.name } }
        val page = Robolectric.buildActivity(ThreeDSConfirmationActivity::class.java, asked).setup().get()
        // The view's script bridge is fetched by the name it was registered under.
        val script = shadowOf(page.findViewById<ThreeDsView>(R.id.threeDsView)!!).getJavascriptInterface("ThreeDsResult")
        // getDeclaredMethod together with isAccessible reaches onResult whatever its visibility,
        // and the call passes the answers as the page's script would.
        script.javaClass.getDeclaredMethod("onResult", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(script, paRes, cres)

        assertResultScreen(R.string.payment_result_success)
    }

    /**
     * shows is the string resource the result title must match.
     */
    private fun payConfirmingBySmsCode(shows: Int) {
        bank.setRequireSmsCode(true)
        val pay = openPayScreen("18810177200000000022")
        pay.typeCard("4111111111111111", "12/30", "123")
        payOn(pay)

        val asked = await { started.nextStartedActivity?.takeIf { it.component?.className == CodeConfirmationActivity::class.java.name } }
        val page = Robolectric.buildActivity(CodeConfirmationActivity::class.java, asked).setup().get()
        // Typing the code is the only step; no button is pressed before the result screen is
        // awaited.
        page.findViewById<ConfirmationCodeEditText>(R.id.codeInput)!!.editTextField.setText("1234")

        assertResultScreen(shows)
    }

    private fun signIn(phone: String) {
        val signUp = app.signUpUseCase()
        signUp.setPhoneLogin(phone)
        // The first sign-up call is expected to fail with a WaitingConfirmationException somewhere
        // in its cause chain; first() throws if there is none.
        val asked = runCatching { onIo { signUp.signUp() } }.exceptionOrNull()
        val code = generateSequence(asked) { it.cause }.filterIsInstance<WaitingConfirmationException>().first()
        // The code is the one the stub recorded, and single() requires exactly one.
        onIo { signUp.confirm(code.confirmation, bank.sentCodes.values.single()) }
    }

    /** The fine in the pay use case with a payer name, as the payer-name screen leaves it; then the pay screen. */
    private fun openPayScreen(uin: String): FullPayActivity {
        val useCase = app.getPaymentComponent().getPayUseCase()
        val fine = onIo { app.fineService().findFineByResolution(uin)!! }
        onIo { useCase.initialize(listOf(fine), false, false).blockingAwait() }
        onIo { useCase.setPayerName("Петров", "Пётр", null).blockingAwait() }
        return Robolectric.buildActivity(FullPayActivity::class.java, FullPayActivity.createIntent(context)).setup().get()
    }

    private fun payOn(pay: FullPayActivity) {
        // Polls the current pay state until it reports ready; only then is the pay button pressed.
        await { pay.presenter.payUseCase.observePayState().blockingFirst().takeIf { it.isReady } }
        pay.findViewById<TextView>(R.id.btnPay)!!.performClick()
    }

    private fun assertResultScreen(shows: Int) {
        val result = await { started.nextStartedActivity?.takeIf { it.component?.className == PaymentResultActivity::class.java.name } }
        val title = Robolectric.buildActivity(PaymentResultActivity::class.java, result).setup().get()
            .findViewById<TextView>(R.id.paymentResultTitleView)!!
        // runCatching swallows await's failure, so a wrong title is reported by assertEquals with
        // both texts.
        runCatching { await { title.text.toString().takeIf { it == context.getString(shows) } } }
        assertEquals(context.getString(shows), title.text.toString())
    }
}

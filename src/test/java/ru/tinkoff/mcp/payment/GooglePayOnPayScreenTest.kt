/*
 * Pays a fine on the pay screen with Google Pay. Google Pay readiness is set through
 * PaymentsClient.setReadyForTest, and the bank stub on port 8080 answers payments with success.
 * Each test first puts one fine and a payer name into the pay use case, then builds the pay
 * screen. Pressing the Google Pay button must start the sheet for result with request code 991,
 * and the sheet's answer is then fed back through the screen's shadow. The outcome is read from
 * the use case's payment params and state and from the result screen's title.
 */
package ru.tinkoff.mcp.payment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentsClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.PaymentService
import ru.talrifen.cards.R
import ru.talrifen.cards.await
import ru.talrifen.cards.onIo
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.payment.pay.FullPayActivity
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import stubs.server.BankApiStub

/** A fine paid with Google Pay on the pay screen; while Google Pay is not ready its button is not offered; its sheet's error closes the screen. */
@RunWith(RobolectricTestRunner::class)
class GooglePayOnPayScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    private val app get() = AppUtils.appComponent()
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The token that readiness hands back; the success test asserts that this same string reaches
     * the payment params.
     */
    private val token = """{"protocolVersion":"ECv2","signature":"c2ln","signedMessage":"{}"}"""

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        bank.setPaymentsSucceed(true)
    }

    @After
    fun stopBank() {
        // Readiness is set on a static entry point, so it is cleared after every test to keep it
        // from reaching the next one.
        PaymentsClient.setReadyForTest(null)
        bank.stop()
    }

    @Test(timeout = 90000)
    fun googlePayNotReadyIsNotOfferedAndOpensNoSheet() {
        val pay = openPayScreenAskingGooglePay()
        // With no token set, the whole Google Pay section is hidden.
        assertEquals(View.GONE, pay.findViewById<View>(R.id.googlePaySection)!!.visibility)

        pay.findViewById<View>(R.id.googlePayBtn)!!.performClick()
        // Runs the main looper 40 times with 25 ms sleeps, about one second in all, so any sheet
        // the click would start has had time to start.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertNull(shadowOf(pay).nextStartedActivityForResult)
    }

    @Test(timeout = 90000)
    fun readyGooglePayOffersItsButtonNotASpinner() {
        PaymentsClient.setReadyForTest(token)
        val pay = openPayScreenAskingGooglePay()
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.googlePayBtn)!!.visibility)
        assertEquals(View.GONE, pay.findViewById<View>(R.id.googlePayProgress)!!.visibility)
    }

    @Test(timeout = 90000)
    fun tokenGooglePayHandsBackPaysTheFineAndEndsOnTheResultScreen() {
        PaymentsClient.setReadyForTest(token)
        val pay = openPayScreenAskingGooglePay()
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.googlePaySection)!!.visibility)

        val sheet = pressGooglePay(pay)
        // The sheet's own intent comes back as the result data with RESULT_OK.
        shadowOf(pay).receiveResult(sheet.intent, Activity.RESULT_OK, sheet.intent)

        // await retries until the started intents include the result screen.
        val result = await { shadowOf(context).nextStartedActivity?.takeIf { it.component?.className == PaymentResultActivity::class.java.name } }
        val title = Robolectric.buildActivity(PaymentResultActivity::class.java, result).setup().get()
            .findViewById<TextView>(R.id.paymentResultTitleView)!!
        await { title.text.toString().takeIf { it == context.getString(R.string.payment_result_success) } }
        // The token must have picked the GooglePay card source for the payment.
        assertEquals(token, ((pay.presenter.payUseCase as PayUseCaseImpl).paymentParams as PaymentService.CardSource.GooglePay).googlePayToken)
    }

    @Test(timeout = 90000)
    fun errorFromTheGooglePaySheetClosesThePayScreenUnpaid() {
        PaymentsClient.setReadyForTest(token)
        val pay = openPayScreenAskingGooglePay()
        val sheet = pressGooglePay(pay)
        // An error result carrying status code 8 and a message under the keys AutoResolveHelper
        // defines.
        shadowOf(pay).receiveResult(sheet.intent, AutoResolveHelper.RESULT_ERROR,
            Intent().putExtra(AutoResolveHelper.EXTRA_STATUS_CODE, 8).putExtra(AutoResolveHelper.EXTRA_STATUS_MESSAGE, "internal error"))

        // takeIf turns false into null, so await keeps waiting until the screen is finishing.
        await { pay.isFinishing.takeIf { it } }
        val useCase = pay.presenter.payUseCase as PayUseCaseImpl
        assertNull(useCase.state.googlePayToken)
        assertNull(useCase.state.result)
    }

    private fun pressGooglePay(pay: FullPayActivity): ShadowActivity.IntentForResult {
        pay.findViewById<View>(R.id.googlePayBtn)!!.performClick()
        // The sheet must be started for result with request code 991; its intent is what the tests
        // hand back.
        return await { shadowOf(pay).nextStartedActivityForResult }.also { assertEquals(991, it.requestCode) }
    }

    /** The pay screen for one fine; then the presenter's answer when its own Google Pay check says yes: the screen asks Google Pay. */
    private fun openPayScreenAskingGooglePay(): FullPayActivity {
        val useCase = app.getPaymentComponent().getPayUseCase()
        val fine = onIo { app.fineService().findFineByResolution("18810177200000000022")!! }
        onIo { useCase.initialize(listOf(fine), false, false).blockingAwait() }
        onIo { useCase.setPayerName("Петров", "Пётр", null).blockingAwait() }
        val pay = Robolectric.buildActivity(FullPayActivity::class.java, FullPayActivity.createIntent(context)).setup().get()
        // Lets work posted during setup run before the presenter's answer is forced.
        shadowOf(Looper.getMainLooper()).idle()
        pay.presenter.viewState.showDone()
        return pay
    }
}

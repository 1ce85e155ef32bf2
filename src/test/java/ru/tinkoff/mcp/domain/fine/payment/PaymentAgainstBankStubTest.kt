/*
 * Pays fines through the payment component's PayUseCaseImpl and presenters against a BankApiStub
 * on port 8080 whose payments succeed unless a test says otherwise. Each test loads fines by
 * resolution, sets a payer name and a card or a token, calls pay, and waits with await for the use
 * case's state to show a result, an error or a pending confirmation. The result and receipt steps
 * are reached through the same component afterwards. The config is synced in setup because the
 * receipt step reads the e-mail validation from it.
 */
package ru.tinkoff.mcp.domain.fine.payment

import android.os.Looper
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.PaymentService
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.payment.base.PayConfirmationHandler
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import stubs.server.BankApiStub
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class PaymentAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var stub: BankApiStub
    /**
     * A getter, so each use asks AppUtils.appComponent() again.
     */
    private val graph get() = AppUtils.appComponent()

    @Before
    fun startBank() {
        stub = BankApiStub(8080).start()
        // Payments succeed by default in this class; the declined test turns this off again.
        stub.setPaymentsSucceed(true)
        // as the start screen does: the remote config brings the e-mail validation the receipt step reads
        graph.syncConfigUseCase().sync().subscribeOn(Schedulers.io()).blockingAwait()
    }

    @After
    fun stopBank() = stub.stop()

    /**
     * The !! fails the test at once if the fine service finds no fine for the number.
     */
    private fun fine(uin: String) = graph.fineService().findFineByResolution(uin)!!

    /**
     * Up to 500 rounds, each idling the main looper, checking value() and sleeping 10 ms, so at
     * least about 5 s in total. It returns the first non-null value; otherwise it throws "timed
     * out".
     */
    private fun <T : Any> await(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The payment's result, once its success handling has given the fines to the receipt step. */
    private fun paid(pay: PayUseCaseImpl) = await { pay.state.result?.takeIf { pay.receiptUseCase.getFines() != null } }

    private fun enterCard(pay: PayUseCase) {
        pay.setCardNumber("4111111111111111").blockingAwait()
        pay.setExpiryDate("12/30").blockingAwait()
        pay.setSecurityCode("123").blockingAwait()
    }

    @Test
    fun oneFineIsPaidByCardAfter3DSecureAndTheResultScreenSeesThePayment() {
        // Sets a 0.01 commission rate and makes the stub require 3-D Secure for this payment.
        stub.setCommissionRate(BigDecimal("0.01"))
        stub.setRequire3ds(true)
        val pay = graph.getPaymentComponent().getPayUseCase() as PayUseCaseImpl
        pay.initialize(listOf(fine("18810050190000000044")), false, false).blockingAwait()
        assertEquals("Иванов", pay.state.name?.lastName)
        // The name loaded with the fine still needs confirming; this clears that request so paying
        // can go on.
        pay.clearNeedConfirmName().blockingAwait()
        enterCard(pay)
        // compareTo ignores scale, so a commission of 8.0 or 8.00 both pass, where equals would
        // tell them apart.
        assertEquals(0, BigDecimal("8.00").compareTo(await { pay.state.commission }.value.value))

        pay.pay(false)
        // the 3-D Secure page hands its answer to the handler it got (serialized) from the pay screen
        PayConfirmationHandler(await { pay.state.confirmation }).confirm("3ds-passed")

        // nextStartedActivity is null until an activity is started, so await polls until the
        // result screen's intent appears.
        val resultScreen = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(PaymentResultActivity::class.java.name, resultScreen.component?.className)
        assertEquals(PayUseCase.PayStatus.SUCCESS, graph.getPaymentComponent().getPayUseCase().observePayStatus())
    }

    @Test
    fun finesChosenForGroupPaymentArePaidAtOnce() {
        val uins = setOf("18810177200000000011", "18810177200000000022")
        // The group selection presenter passes both fines to the pay use case, and the pay
        // presenter below shares that use case.
        graph.selectionOfFinesForPayPresenter().initPayUseCase(uins.map(::fine))
        val pay = graph.getPaymentComponent().getPayPresenter().payUseCase as PayUseCaseImpl
        // Waits until the use case holds both chosen fines before the name and card are entered.
        await { pay.observeFines().blockingFirst().takeIf { it.size == 2 } }
        pay.setPayerName("Петров", "Пётр", null).blockingAwait()
        enterCard(pay)

        pay.pay(false)

        // Compared as sets, so the order of the result map does not matter.
        assertEquals(uins, await { pay.state.result }.keys.map { it.uin }.toSet())
    }

    @Test
    fun receiptOfAPaidFineIsSentByEmailAndSavedAsPdf() {
        val pay = graph.getPaymentComponent().getPayUseCase() as PayUseCaseImpl
        pay.initialize(listOf(fine("18810177200000000022")), false, false).blockingAwait()
        pay.setPayerName("Петров", "Пётр", null).blockingAwait()
        enterCard(pay)
        pay.pay(false)
        val paymentId = paid(pay).values.single().paymentId

        // Entering an e-mail on the result presenter sends the receipt through the stub.
        graph.getPaymentComponent().getPaymentResultPresenter().onEmailEntered("petrov@example.com")

        // The receipt the stub received must name the same payment id as the result.
        assertEquals(paymentId, await { stub.sentReceipts.firstOrNull() }.get("paymentId").asString)
        val pdf = pay.receiptUseCase.getPaymentDocument().blockingGet()
        assertTrue(pdf.name.endsWith("18810177200000000022.pdf"))
        // ISO_8859_1 maps every byte to one char, so the binary file can be read as text and
        // checked for its "%PDF" header.
        assertTrue(pdf.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun paidFineTakesTheBanksReceiptDetails() {
        val pay = graph.getPaymentComponent().getPayUseCase() as PayUseCaseImpl
        pay.initialize(listOf(fine("18810177200000000022")), false, false).blockingAwait()
        pay.setPayerName("Петров", "Пётр", null).blockingAwait()
        enterCard(pay)
        pay.pay(false)
        val paid = paid(pay).keys.single()

        // fillPaymentDetails runs on an io thread and fills in the bank's receipt details on the
        // paid fine object itself, which the assertions then read.
        Completable.fromAction { graph.updateFinePaymentDetailsUseCase().fillPaymentDetails(paid) }
            .subscribeOn(Schedulers.io()).blockingAwait()

        val details = paid.payment!!.details!!
        assertEquals(PaymentStatus.OK, details.status)
        assertEquals("Петров", details.payerFullName.lastName)
        // The card number is kept in masked form, with its first six and last four digits visible.
        assertEquals("411111******1111", details.maskedCardNumber)
        assertEquals(BillStatus.PS, paid.status)
    }

    @Test
    fun fineIsPaidWithTheTokenGooglePayHandsBack() {
        val presenter = graph.getPaymentComponent().getPayPresenter()
        val pay = presenter.payUseCase as PayUseCaseImpl
        pay.initialize(listOf(fine("18810177200000000011")), false, false).blockingAwait()
        pay.setPayerName("Петров", "Пётр", null).blockingAwait()

        // A token string is passed straight to the presenter, which skips card entry.
        presenter.payWithGooglePayToken("""{"protocolVersion":"ECv2","signature":"c2ln","signedMessage":"{}"}""")

        assertEquals("18810177200000000011", paid(pay).keys.single().uin)
        // The token payment must be sent with the GooglePay card source, not a card.
        assertTrue(pay.paymentParams is PaymentService.CardSource.GooglePay)
    }

    @Test
    fun declinedPaymentEndsInAnErrorForTheResultScreen() {
        // The stub now rejects the payment.
        stub.setPaymentsSucceed(false)
        val pay = graph.getPaymentComponent().getPayUseCase() as PayUseCaseImpl
        pay.initialize(listOf(fine("18810177200000000022")), false, false).blockingAwait()
        pay.setPayerName("Петров", "Пётр", null).blockingAwait()
        enterCard(pay)

        pay.pay(false)

        // A rejected payment leaves an OperationRejectedException in the state, no result, and the
        // ERROR status.
        assertTrue(await { pay.state.paymentError } is OperationRejectedException)
        assertEquals(PayUseCase.PayStatus.ERROR, graph.getPaymentComponent().getPayUseCase().observePayStatus())
        assertEquals(null, pay.state.result)
    }
}

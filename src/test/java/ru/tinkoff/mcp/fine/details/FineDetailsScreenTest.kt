/*
 * Opens a stored fine's details activity under Robolectric and pays it through the payer-name, pay
 * and result activities against a BankApiStub on port 8080. The lazily built documents add a car
 * and sync its unpaid fines once per test. openDetails then builds each screen from the intent the
 * previous one started. Shared helpers await, onIo and typeCard do the waiting, the io work and
 * the card typing. The config is synced in setup because the details screen reads the photo
 * timeout from it.
 */
package ru.tinkoff.mcp.fine.details

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.R
import ru.talrifen.cards.await
import ru.talrifen.cards.onIo
import ru.talrifen.cards.openFineDetails
import ru.talrifen.cards.typeCard
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.pay.FullPayActivity
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import ru.tinkoff.mcp.widget.McpEditText
import ru.tinkoff.mcp.widget.MoneyView
import stubs.server.BankApiStub

/** A stored fine opened from the list: its details screen shows it, and pays it through the pay and result screens. */
@RunWith(RobolectricTestRunner::class)
class FineDetailsScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    private val app get() = AppUtils.appComponent()

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        // as the start screen does: the remote config brings the photo timeout the details screen reads
        onIo { app.syncConfigUseCase().sync().blockingAwait() }
    }

    @After
    fun stopBank() = bank.stop()

    @Test
    fun storedFineShowsItsOffenceAndAmount() {
        val details = openDetails("18810177200000000011")
        val offence = details.findViewById<TextView>(R.id.shortOffenceView)!!
        await { offence.text.toString().takeIf { it.isNotEmpty() } }

        assertEquals("Превышение скорости", offence.text.toString())
        // The cost is shown in whole roubles followed by the rouble sign.
        assertEquals("250 ₽", details.findViewById<TextView>(R.id.actualCostView)!!.text.toString())
    }

    @Test
    fun payFromDetailsEndsOnTheResultScreenWithTheBanksDecline() {
        // There is no setPaymentsSucceed call here, and the test expects the bank's decline on the
        // result screen.
        payFromDetails("18810177200000000011", "250", R.string.payment_result_error)
    }

    @Test
    fun paidFromDetailsTheFineIsPaidAndTheNextPaymentShowsItsOwnResult() {
        bank.setPaymentsSucceed(true)
        // After the success, the fine service must report the fine as paid.
        payFromDetails("18810177200000000011", "250", R.string.payment_result_success)
        assertTrue(onIo { app.fineService().findFineByResolution("18810177200000000011")!! }.isPaid)

        // The second payment is declined, so its result screen must show the error title and not
        // the earlier success.
        bank.setPaymentsSucceed(false)
        payFromDetails("18810177200000000022", "1500", R.string.payment_result_error)
    }

    private val context get() = RuntimeEnvironment.getApplication()
    private val started get() = shadowOf(context)

    /**
     * Built on first use and then reused, so within one test the car is added and the fines synced
     * only once, even when payFromDetails opens details twice.
     */
    private val docs by lazy {
        onIo { app.saveDocumentUseCase().addVehicleAsset(VehicleAsset(VehicleLicense("7700123456"))) }
        onIo { app.documentRepository().observeDocuments().blockingFirst() }.also { onIo { app.searchFinesUseCase().syncUnpaidFines(it).blockingAwait() } }
    }

    private fun openDetails(uin: String): FineDetailsActivity {
        // Reading the lazy property first runs its setup before the fine is looked up.
        val docs = docs
        val fine = onIo { app.searchFinesUseCase().findFinesByDocuments(docs).blockingFirst() }.first { it.uin == uin }
        context.openFineDetails(FineDocuments(fine, docs.vehicles.first()))
        // Builds the details activity from the intent openFineDetails started. Clearing the queue
        // then makes later awaits see only newer intents.
        val details = Robolectric.buildActivity(FineDetailsActivity::class.java, started.nextStartedActivity).setup().get()
        started.clearNextStartedActivities()
        return details
    }

    /** Pay from the details screen: payer name, then a card on the pay screen; the result screen's title. */
    private fun payFromDetails(uin: String, amount: String, shows: Int) {
        openDetails(uin).findViewById<TextView>(R.id.payPenaltyView)!!.performClick()
        val fio = Robolectric.buildActivity(FioPayActivity::class.java, await { started.nextStartedActivity }).setup().get()
        fio.findViewById<McpEditText>(R.id.lastNameView)!!.setText("Петров")
        fio.findViewById<McpEditText>(R.id.firstNameView)!!.setText("Пётр")
        // Continue only works once the name validation is Valid, so the test waits for that first.
        await { app.getPaymentComponent().getPayUseCase().observeNameValidation().blockingFirst().takeIf { it == Validation.Valid } }
        fio.findViewById<TextView>(R.id.btnContinue)!!.performClick()
        val pay = Robolectric.buildActivity(FullPayActivity::class.java, await { started.nextStartedActivity }).setup().get()
        val shown = pay.findViewById<MoneyView>(R.id.paymentAmount)!!
        // stripTrailingZeros turns 250.00 into 2.5E+2, and toPlainString then gives "250".
        assertEquals(amount, await { shown.moneyAmount }.value.stripTrailingZeros().toPlainString())
        pay.typeCard("4111111111111111", "12/30", "123")
        await { pay.presenter.payUseCase.observePayState().blockingFirst().takeIf { it.isReady } }
        pay.findViewById<TextView>(R.id.btnPay)!!.performClick()
        // Intents for other activities are skipped until the result screen's intent appears.
        val result = await { started.nextStartedActivity?.takeIf { it.component?.className == PaymentResultActivity::class.java.name } }
        val title = Robolectric.buildActivity(PaymentResultActivity::class.java, result).setup().get()
            .findViewById<TextView>(R.id.paymentResultTitleView)!!
        // A timeout is swallowed here so that the assertEquals below fails and shows the title
        // actually displayed.
        runCatching { await { title.text.toString().takeIf { it == context.getString(shows) } } }
        assertEquals(context.getString(shows), title.text.toString())
    }
}

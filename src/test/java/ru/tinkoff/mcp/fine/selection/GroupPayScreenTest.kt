/*
 * Pays a car's fines as one group under Robolectric, against a local bank stub. The test seeds a
 * vehicle document through the IO helper and syncs its unpaid fines. It then ticks the document's
 * row on the selection screen, fills the payer's name and types a card on the full-pay screen.
 * Each screen is built from the intent the previous one started, popped from the application
 * shadow, so the steps must run in this order. The stub's commission rate and payment outcome are
 * set before any screen opens, and they decide the amounts shown and whether both fines end up
 * paid.
 */
package ru.tinkoff.mcp.fine.selection

import android.widget.CheckBox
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
import ru.talrifen.cards.R
import ru.talrifen.cards.await
import ru.talrifen.cards.onIo
import ru.talrifen.cards.typeCard
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.pay.FullPayActivity
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import ru.tinkoff.mcp.widget.McpEditText
import ru.tinkoff.mcp.widget.MoneyView
import stubs.server.BankApiStub
import java.math.BigDecimal

/** Several fines paid at once: chosen on the group-pay screen, paid together with the group commission. */
@RunWith(RobolectricTestRunner::class)
class GroupPayScreenTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    private val app get() = AppUtils.appComponent()
    /**
     * Shadow of the whole application. Its nextStartedActivity pops the intents started by any
     * activity, which is how each following screen is found.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun startBank() {
        // JUnit builds a new test instance per test, so each test gets its own stub, and rates set
        // here do not carry over.
        bank = BankApiStub(8080).start()
    }

    @After
    fun stopBank() = bank.stop()

    @Test(timeout = 120000)
    fun finesOfADocumentChosenTogetherArePaidAtOnceWithTheirCommission() {
        // At this rate the commission is 1750 × 0.01 = 17.5, the value asserted on the pay screen.
        bank.setCommissionRate(BigDecimal("0.01"))
        bank.setPaymentsSucceed(true)
        // onIo hands back its block's result synchronously, so the asset is saved before the
        // documents are read and the fines are synced before the selection screen loads.
        onIo { app.saveDocumentUseCase().addVehicleAsset(VehicleAsset(VehicleLicense("7700123456"))) }
        val docs = onIo { app.documentRepository().observeDocuments().blockingFirst() }
        onIo { app.searchFinesUseCase().syncUnpaidFines(docs).blockingAwait() }
        // The selection screen is built straight from its intent instead of being reached through
        // another screen.
        val intent = SelectionOfFinesForPayActivity.createIntent(RuntimeEnvironment.getApplication(), SelectionMode.AllFinesMode)
        val selection = Robolectric.buildActivity(SelectionOfFinesForPayActivity::class.java, intent).setup().get()
        await { selection.findViewById<CheckBox>(R.id.checkBoxDocView) }.performClick() // the car's row picks its two unpaid fines
        selection.findViewById<TextView>(R.id.btnStartPay)!!.performClick()

        val fio = Robolectric.buildActivity(FioPayActivity::class.java, await { started.nextStartedActivity }).setup().get()
        fio.findViewById<McpEditText>(R.id.lastNameView)!!.setText("Петров")
        fio.findViewById<McpEditText>(R.id.firstNameView)!!.setText("Пётр")
        // Continue is pressed only once name validation emits Valid; await keeps retrying while
        // takeIf yields null.
        await { app.getPaymentComponent().getPayUseCase().observeNameValidation().blockingFirst().takeIf { it == Validation.Valid } }
        fio.findViewById<TextView>(R.id.btnContinue)!!.performClick()
        val pay = Robolectric.buildActivity(FullPayActivity::class.java, await { started.nextStartedActivity }).setup().get()
        // stripTrailingZeros with toPlainString makes 1750.00 compare as "1750" whatever the
        // scale.
        assertEquals("1750", await { pay.findViewById<MoneyView>(R.id.paymentAmount)!!.moneyAmount }.value.stripTrailingZeros().toPlainString())
        pay.typeCard("4111111111111111", "12/30", "123")
        // The commission is read after the card is typed, and its value is awaited.
        val commission = pay.findViewById<MoneyView>(R.id.amount)!!
        assertEquals("17.5", await { commission.moneyAmount }.value.stripTrailingZeros().toPlainString())
        // Keeping only digits drops the separator and currency sign: 1750 + 17.5 = 1767.50 reads
        // as 176750.
        assertEquals("176750", pay.findViewById<TextView>(R.id.btnPay)!!.text.toString().filter { it.isDigit() }) // 1750 + 17.50 on the pay button
        // Pay is clicked only after the pay use case reports isReady.
        await { pay.presenter.payUseCase.observePayState().blockingFirst().takeIf { it.isReady } }
        pay.findViewById<TextView>(R.id.btnPay)!!.performClick()

        // Because each read pops an intent, any other started screens are discarded until the
        // result screen's intent comes up.
        val result = await { started.nextStartedActivity?.takeIf { it.component?.className == PaymentResultActivity::class.java.name } }
        val title = Robolectric.buildActivity(PaymentResultActivity::class.java, result).setup().get().findViewById<TextView>(R.id.paymentResultTitleView)!!
        val paid = RuntimeEnvironment.getApplication().getString(R.string.payment_result_success)
        // runCatching swallows the wait's timeout, so the assertEquals below reports the actual
        // title instead.
        runCatching { await { title.text.toString().takeIf { it == paid } } }
        assertEquals(paid, title.text.toString())
        // Both fines must be marked paid in the local fine service; !! fails the test if either
        // resolution is unknown.
        assertTrue(onIo { listOf("18810177200000000011", "18810177200000000022").all { app.fineService().findFineByResolution(it)!!.isPaid } })
    }
}

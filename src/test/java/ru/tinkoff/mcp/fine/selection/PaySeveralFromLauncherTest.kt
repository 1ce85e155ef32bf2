package ru.tinkoff.mcp.fine.selection

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.editcard.EditCard
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.multipay.GroupPayFineListActivity
import ru.tinkoff.mcp.payment.pay.FullPayActivity
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub

/** Paying several fines at once from the launcher: the fines list's pay button, two fines ticked on the selection screen, their total, the payment; a fine the bank declines in it. */
@RunWith(RobolectricTestRunner::class)
class PaySeveralFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        // Payments succeed unless a test declines a fine by its number.
        bank.setPaymentsSucceed(true)
    }

    @After
    fun stopBank() = bank.stop()

    @Test(timeout = 180000)
    fun twoFinesTickedOnTheSelectionScreenArePaidTogetherWithTheirTotal() {
        val d = payTwoFinesTogether()
        d.waitForScreen<PaymentResultActivity>()
        d.waitFor { texts().takeIf { "Оплата прошла успешно" in it } }
    }

    @Test(timeout = 180000)
    fun aFineTheBankDeclinesInTheGroupIsListedAndTheOtherIsPaidOnItsOwn() {
        // Declines the speeding fine, the ...11 one, within the group payment.
        bank.setDeclinedFines("18810177200000000011")
        val d = payTwoFinesTogether()
        d.waitForScreen<GroupPayFineListActivity>()
        d.waitFor { texts().takeIf { "Превышение скорости" in it } } // the declined fine is listed, the other is to be paid
        // The fine that was not declined is absent from this list and is paid on its own from
        // here.
        assertFalse("Проезд стоп-линии" in d.texts())
        d.tap("Оплатить штраф")
        d.waitForScreen<PaymentResultActivity>()
        d.waitFor { texts().takeIf { "Оплата прошла успешно" in it } }
    }

    /** The fines tab's pay button, two fines ticked on the selection screen, their total, the payer and the card; the pay button tapped. */
    private fun payTwoFinesTogether(): Device {
        val d = Device().launch()
        d.type(R.id.licensePlateView, "А123ВС77")
        d.type(R.id.vehicleLicense, "7700123456")
        d.tap("Проверить штрафы")
        d.waitForScreen<MainActivity>()
        // The fines tab's pay button opens the selection screen.
        d.tap(d.waitFor { view<TextView>(R.id.payAllButton) })
        d.waitForScreen<SelectionOfFinesForPayActivity>()

        for (offence in listOf("Превышение скорости", "Проезд стоп-линии")) {
            d.tap(checkBoxOf(d, offence))
        }
        val summary = d.waitFor { view<ViewGroup>(R.id.summaryLayout) }
        assertEquals("2 штрафа", summary.findViewById<TextView>(R.id.countView)!!.text.toString())
        // 1 500 + 250 = 1 750 for the two ticked fines. The non-breaking spaces of the amount
        // format become plain spaces.
        assertEquals("1 750 ₽", summary.findViewById<TextView>(R.id.costView)!!.text.toString().replace('\u00A0', ' ').replace('\u202F', ' '))
        d.tapId(R.id.btnStartPay)

        // The payer's name screen may or may not come before the card screen, so either is
        // accepted.
        d.waitFor { top as? FioPayActivity ?: top as? FullPayActivity }
        if (d.top is FioPayActivity) {
            d.type(R.id.lastNameView, "Петров")
            d.type(R.id.firstNameView, "Пётр")
            d.tapId(R.id.btnContinue)
        }
        d.waitForScreen<FullPayActivity>()
        // Gives the card screen time to lay out before its fields are filled.
        d.settle(1000)
        val fields = d.view<EditCard>(R.id.editCardView)!!
        for ((field, text) in listOf(fields.cardNumberEditText to "4111111111111111", fields.dateEditText to "12/30", fields.cvcEditText to "123")) {
            // Each field is focused before its text is set, as a user would type into it.
            field.requestFocus()
            field.setText(text)
            d.settle()
        }
        // The pay button shows the amount only after the card is complete. Until then its text is
        // plain "Оплатить".
        val pay = d.waitFor { view<TextView>(R.id.btnPay)?.takeIf { it.text.toString() != "Оплатить" } }
        assertEquals("1750", pay.text.toString().filter { it.isDigit() }) // both fines in one payment
        return d.tap(pay)
    }

    /** The tick box of the selection screen's row that names [offence]. */
    private fun checkBoxOf(d: Device, offence: String): CheckBox = d.waitFor {
        // Returning null makes waitFor try again.
        val list = view<ViewGroup>(R.id.recyclerView) ?: return@waitFor null
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.shortOffence)?.text?.toString() == offence }
            ?.findViewById<View>(R.id.checkBoxFineView) as CheckBox? ?: null.also { touch(list, dy = -list.height / 2f) } // the user scrolls the list on
    }
}

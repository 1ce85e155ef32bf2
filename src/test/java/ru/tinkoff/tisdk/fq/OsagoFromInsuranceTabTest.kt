package ru.tinkoff.tisdk.fq

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import io.reactivex.Completable
import java.text.SimpleDateFormat
import java.util.Calendar
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.Device
import ru.talrifen.cards.ExpandedFieldActivity
import ru.talrifen.cards.R
import ru.tinkoff.core.components.docscan.ui.activity.DefaultScanActivity
import ru.tinkoff.mcp.data.app.AppDataProviderImpl
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.insurance.InsurancePolicyView
import ru.tinkoff.mcp.insurance.details.InsuranceDetailsActivity
import ru.tinkoff.tisdk.carreference.model.*
import ru.tinkoff.tisdk.payment.AcquiringStandIn
import ru.tinkoff.tisdk.qq.ui.QuickQuoteActivity
import stubs.server.BankApiStub

/** Issue 41: from the launcher, the insurance tab, the car's OSAGO quote, the full-quote wizard filled by typing and picking suggestions: the car, the owner (by hand after "Ввести вручную", addresses from the stand-in's suggestions), the insurer, the drivers and the conditions pages, the price, the phone and SMS code, the paid deal, and the policy on the tab. */
@RunWith(RobolectricTestRunner::class)
class OsagoFromInsuranceTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val bank = BankApiStub(8080)

    @Before
    fun start() { bank.start() }

    @After
    fun stop() {
        AcquiringStandIn.outcome = AcquiringStandIn.Outcome.CANCELLED
        bank.stop()
    }

    private fun checkBox(view: View): CheckBox? =
        view as? CheckBox ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { checkBox(g.getChildAt(it)) }.firstOrNull() }

    private fun returningUserWithCar() {
        val graph = AppUtils.appComponent() as ApplicationComponent
        val version = (graph.appDataProvider() as AppDataProviderImpl).version!!
        (graph.preferencesRepository() as PrefsRepositoryImpl).apply {
            put("current version_name", version.versionName)
            put("current version_code", version.versionCode)
        }
        Completable.fromAction {
            graph.documentRepository().saveVehicleAsset(VehicleAsset(VehicleLicense("77АВ123456").apply { licensePlate = "А123ВС77" },
                    vehicle = Vehicle(Maker("Lada", "1"), Model("Vesta", "11"), 2019, Gearbox("АКПП", "g1"), Engine("1.6", "e1"), Autobox("Седан", "a1"))))
        }.subscribeOn(Schedulers.io()).blockingAwait()
    }

    @Test(timeout = 600000)
    fun userBuysOsagoThroughEveryPageOfTheWizardToThePolicyOnTheTab() {
        AcquiringStandIn.outcome = AcquiringStandIn.Outcome.PAID
        returningUserWithCar()
        val device = Device().launch()
        device.tapId(R.id.action_nav_insurance)
        device.tap(device.waitFor { view<InsurancePolicyView>(R.id.osagoPolicy)?.findViewById<View>(R.id.button) })
        device.waitForScreen<QuickQuoteActivity>()
        device.waitFor { view<TextView>(ru.tinkoff.tisdk.R.id.quote)?.text?.takeIf { it.isNotEmpty() } }
        device.tap("Оформить полис")
        device.tap("Далее")
        device.waitForScreen<FQActivity>()
        fun page() = (device.top as FQActivity).form.focusedFormIndex
        /** The row of the shown page titled [title] (the wizard's pages all hold rows of the same titles). */
        fun row(title: String): View = device.waitFor { (top as FQActivity).form.visibleInnerForms[page()].baseFields.firstOrNull { it.title?.toString() == title }?.view }
        /** Taps the row, types into its editor, picks a suggestion if one is named, goes back to the form. */
        fun editRow(row: View, text: String?, pick: String? = null): Unit {
            device.tap(row)
            device.waitForScreen<ExpandedFieldActivity>()
            if (text != null) device.type(ru.tinkoff.tisdk.R.id.value, text)
            if (pick != null) device.tap(pick)
            device.back()
            device.waitForScreen<FQActivity>()
        }
        fun edit(title: String, text: String, pick: String? = null): Unit = editRow(row(title), text, pick)
        /** The living address is the registration's: the box in its editor. */
        fun livingAddressIsRegistration() {
            device.tap(row("Адрес проживания"))
            device.waitFor { checkBox(top.window.decorView) }.performClick()
            device.settle()
            device.back()
            device.waitForScreen<FQActivity>()
        }
        // the car: its VIN and the certificate's date
        edit("VIN", "XTA21800012345678")
        edit("Дата выдачи ", "01.06.2025")
        device.tap("Далее")
        assertEquals(1, page())
        // the owner, typed by hand: the passport scan left by "Ввести вручную"
        device.tap("Сканировать паспорт")
        device.waitForScreen<DefaultScanActivity>()
        device.tap("Ввести вручную")
        device.waitForScreen<FQActivity>()
        edit("ФИО", "Иванов Иван ив", "Иванович")
        edit("Дата рождения", "10.03.1985")
        edit("Серия и номер паспорта", "4505123456")
        edit("Дата выдачи паспорта", "01.04.2005")
        edit("Адрес регистрации", "москва тверская 1", "г Москва, ул Тверская, д 1")
        livingAddressIsRegistration()
        device.tap("Далее")
        assertEquals(2, page())
        val shown = device.texts()
        assertEquals(shown.toString(), 2, shown.count { it.trim() == "г Москва, ул Тверская, д 1" })
        val owner = (device.top as FQActivity).form.getOwner(true)
        assertEquals("Иванов Иван Иванович", owner.fio)
        assertEquals("7700000000028770001", owner.registeredAddress!!.buildingKladr)
        assertEquals("7700000000028770001", owner.homeAddress!!.buildingKladr)
        // the insurer, the same person, typed on their page
        edit("ФИО", "Иванов Иван ив", "Иванович")
        edit("Дата рождения", "10.03.1985")
        edit("Серия и номер паспорта", "4505123456")
        edit("Дата выдачи паспорта", "01.04.2005")
        edit("Адрес регистрации", "москва тверская 1", "г Москва, ул Тверская, д 1")
        livingAddressIsRegistration()
        device.tap("Далее")
        assertEquals(3, page())
        // the drivers: any driver
        device.tap(row("Количество водителей"))
        device.waitForScreen<ExpandedFieldActivity>()
        device.tap("Без ограничений")
        device.back()
        device.waitForScreen<FQActivity>()
        device.tap("Далее")
        assertEquals(4, page())
        // the conditions: the e-mail picked from the stand-in's suggestions, the start date
        edit("Электронная почта", "ivanov@ma", "ivanov@mail.ru")
        edit("Дата начала действия полиса", SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 5) }.time))
        device.tap("Далее")
        device.waitForScreen<FQResultActivity>()
        assertTrue(device.texts().toString(), device.texts().containsAll(listOf("Lada Vesta 2019 Седан 1.6 АКПП", "Оформить полис")))
        // "Оформить полис": the phone, the SMS code, the payment (the test's own call makes it paid), the deal
        device.tap("Оформить полис")
        device.type(ru.tinkoff.tisdk.R.id.phoneInput, "9005554433")
        device.tapId(ru.tinkoff.tisdk.R.id.nextBtn)
        val code = device.waitFor { bank.insurance.smsCodes["79005554433"] }
        device.type(ru.tinkoff.tisdk.R.id.confirmationInput, code)
        device.waitFor { find("Полис отправлен на почту ivanov@mail.ru") }
        device.tap("Готово")
        // back on the quick quote, the deal done: back to the tab, where the car's policy opens
        device.waitForScreen<QuickQuoteActivity>()
        device.back()
        val policy = device.waitFor { view<InsurancePolicyView>(R.id.osagoPolicy)?.takeIf { it.buttonText == top.getString(R.string.insurance_policy_details) } }
        device.tap(policy.findViewById<View>(R.id.button)!!)
        device.waitForScreen<InsuranceDetailsActivity>()
        val details = device.texts()
        assertTrue(details.toString(), details.containsAll(listOf("Lada Vesta", "Иванов И. И.", "Без ограничений", "Q-deal-lead-1")))
        assertTrue(details.toString(), details.none { it.contains("null") })
    }
}

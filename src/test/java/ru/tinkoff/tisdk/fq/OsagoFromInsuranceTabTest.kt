package ru.tinkoff.tisdk.fq

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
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
import ru.tinkoff.tisdk.carreference.model.*
import ru.tinkoff.tisdk.payment.AcquiringStandIn
import ru.tinkoff.tisdk.qq.ui.QuickQuoteActivity
import stubs.server.BankApiStub

/** Issue 41: from the launcher, the insurance tab, the car's OSAGO quote, the full-quote wizard filled by typing and picking suggestions: the car page, the owner page (by hand after "Ввести вручную"; addresses from the stand-in's suggestions) to the insurer page. */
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
    fun userBuysOsagoOfTheirCarThroughEveryPageOfTheWizard() {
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
        /** Taps the row, types into its editor, picks a suggestion if one is named, goes back to the form. */
        fun edit(row: String, text: String, pick: String? = null) {
            device.tap(row)
            device.waitForScreen<ExpandedFieldActivity>()
            device.type(ru.tinkoff.tisdk.R.id.value, text)
            if (pick != null) device.tap(pick)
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
        // the living address is the registration's: the box in its editor
        device.tap("Адрес проживания")
        device.waitFor { checkBox(top.window.decorView) }.performClick()
        device.settle()
        device.back()
        device.waitForScreen<FQActivity>()
        device.tap("Далее")
        assertEquals(2, page())
        val owner = device.texts()
        assertEquals(owner.toString(), 2, owner.count { it.trim() == "г Москва, ул Тверская, д 1" })
        val sent = (device.top as FQActivity).form.getOwner(true)
        assertEquals("Иванов Иван Иванович", sent.fio)
        assertEquals("7700000000028770001", sent.registeredAddress!!.buildingKladr)
        assertEquals("7700000000028770001", sent.homeAddress!!.buildingKladr)
    }
}

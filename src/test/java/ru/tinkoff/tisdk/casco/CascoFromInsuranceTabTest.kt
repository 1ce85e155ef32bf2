/*
 * Drives the CASCO request end to end under Robolectric against a local BankApiStub on port 8080.
 * A car is first saved to the document repository. The insurance tab's CASCO button then starts
 * CascoActivity, where the form is filled and sent. Finally the stub's recorded cascoApplications
 * are checked. Three tests go through the whole launcher with Device, and two build the screens
 * directly through openCascoForm and set fields by id. The stub is started before each test and
 * stopped after it, and await is what lets main-looper work run while a test waits.
 */
package ru.tinkoff.tisdk.casco

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.Device
import ru.talrifen.cards.ExpandedFieldActivity
import ru.tinkoff.mcp.data.app.AppDataProviderImpl
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.talrifen.cards.R
import ru.talrifen.cards.TabHostActivity
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.insurance.InsuranceFragment
import ru.tinkoff.mcp.insurance.InsurancePolicyView
import ru.tinkoff.tisdk.carreference.model.*
import ru.tinkoff.tisdk.common.ext.updateStringFieldValue
import stubs.server.BankApiStub

/** A car's CASCO on the insurance tab opens the SDK's request form; sent, the insurer holds the application with the car. */
@RunWith(RobolectricTestRunner::class)
class CascoFromInsuranceTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own stub and
     * starts with no recorded applications.
     */
    private val stub = BankApiStub(8080)

    @Before
    fun start() { stub.start() }

    @After
    fun stop() { stub.stop() }

    /**
     * Polls for up to 20 seconds. Each round idles the main looper so that posted UI work and
     * callbacks run, then returns step's first non-null result. Between rounds it sleeps 5 ms, and
     * a step that never yields a value ends in AssertionError.
     */
    private fun <T> await(step: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            step()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    private fun openCascoForm(modelId: String): CascoActivity {
        // The save runs on Schedulers.io and blockingAwait holds the test until it is done, so the
        // car is in the repository before the insurance tab loads its list.
        Completable.fromAction {
            AppUtils.appComponent().documentRepository().saveVehicleAsset(VehicleAsset(VehicleLicense("77АВ123456"),
                    vehicle = Vehicle(Maker("Kia", "2"), Model("Rio", modelId), 2018, Gearbox("АКПП", "g1"), Engine("1.6", "e1"), Autobox("Седан", "a1"))))
        }.subscribeOn(Schedulers.io()).blockingAwait()
        val host = Robolectric.buildActivity(TabHostActivity::class.java).setup().get().show(InsuranceFragment.create())
        val cars = host.findViewById<RecyclerView>(R.id.recycler)!!
        // The click is repeated on every poll because the first row may not be bound yet.
        // nextStartedActivity is consumed when read, so the intent returned here is the one built
        // below.
        val started = await {
            cars.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<InsurancePolicyView>(R.id.cascoPolicy)
                ?.findViewById<View>(R.id.button)?.performClick()
            shadowOf(host).nextStartedActivity
        }
        // Robolectric only records the start, so the CASCO screen is built by hand from the
        // captured intent.
        return Robolectric.buildActivity(CascoActivity::class.java, started).setup().get()
    }

    /** A returning user whose car (with its make and model) is on file: the launcher opens the main screen. */
    private fun returningUserWithCar(car: Vehicle = Vehicle(Maker("Kia", "2"), Model("Rio", "21"), 2018, Gearbox("АКПП", "g1"), Engine("1.6", "e1"), Autobox("Седан", "a1"))) {
        val graph = AppUtils.appComponent()
        // The !! fails at once if the provider has no version.
        val version = (graph.appDataProvider() as AppDataProviderImpl).version!!
        (graph.preferencesRepository() as PrefsRepositoryImpl).apply {
            // Stores the installed version under these keys before launch, which is part of
            // setting up the returning user described above.
            put("current version_name", version.versionName)
            put("current version_code", version.versionCode)
        }
        Completable.fromAction {
            // Unlike openCascoForm, the license here also carries a plate.
            graph.documentRepository().saveVehicleAsset(VehicleAsset(VehicleLicense("77АВ123456").apply { licensePlate = "А123ВС77" }, vehicle = car))
        }.subscribeOn(Schedulers.io()).blockingAwait()
    }

    /** From the launcher: the car's CASCO on the insurance tab, the region picked from suggestions, phone and name typed in their editors, sent. */
    @Test(timeout = 600000)
    fun userFillsAndSendsTheCascoApplicationOfTheirCar() {
        returningUserWithCar()
        val device = Device().launch()
        device.tapId(R.id.action_nav_insurance)
        device.tap(device.waitFor { view<InsurancePolicyView>(R.id.cascoPolicy)?.findViewById<View>(R.id.button) })
        device.waitForScreen<CascoActivity>()
        // sent empty, the form stays and asks for what is missing
        device.tap("Отправить заявку")
        // The empty send must not reach the stub at all.
        assertTrue(stub.insurance.cascoApplications.isEmpty())

        device.tap("Регион")
        device.waitForScreen<ExpandedFieldActivity>()
        device.type(ru.tinkoff.tisdk.R.id.value, "моск")
        device.tap("г Москва")
        device.back()
        device.waitForScreen<CascoActivity>()
        device.tap("Телефон")
        device.type(ru.tinkoff.tisdk.R.id.value, "+7 (900) 123-45-67")
        device.back()
        device.tap("ФИО")
        device.type(ru.tinkoff.tisdk.R.id.value, "Иванов Иван ив")
        device.tap("Иванович")
        device.back()
        // Texts are collected only after the form is back on top, so they include what the editors
        // returned.
        val shown = device.waitForScreen<CascoActivity>().let { device.texts() }
        assertTrue(shown.toString(), shown.contains("г Москва"))
        assertTrue(shown.toString(), shown.any { it.contains("Kia") })
        // Checks that this value never appears as visible text on the form.
        assertTrue(shown.toString(), shown.none { it.contains("7700000000000") })

        device.tap("Отправить заявку")
        // singleOrNull is null for zero or for several applications, so the wait succeeds only on
        // exactly one application that carries a lead.
        val sent = device.waitFor { stub.insurance.cascoApplications.values.singleOrNull()?.takeIf { it.has("lead") } }
        assertEquals("Иванов Иван Иванович", sent.get("name").asString)
        // The typed "+7 (900) 123-45-67" is expected as "89001234567" in phone_mobile, while the
        // lead's Phone (checked in the last send test) holds "79001234567".
        assertEquals("89001234567", sent.get("phone_mobile").asString)
        val lead = sent.getAsJsonObject("lead")
        assertEquals("77", lead.get("RegionId").asString)
        val car = lead.getAsJsonObject("DealDetails").getAsJsonArray("vehicles")[0].asJsonObject.getAsJsonObject("vehicle")
        assertEquals(2018, car.get("year").asInt)
        // Finishes only once the SDK's request-sent string is found on the top screen.
        device.waitFor { find(device.top.getString(ru.tinkoff.tisdk.R.string.tisdk_casco_request_sent)) }
    }

    /** A car picked on the documents tab without engine or gearbox: the form's car row opens for the rest of the pick. */
    @Test(timeout = 300000)
    fun carRowOfACarWithoutEngineOrGearboxOpens() {
        // Only the body is named, so gearbox and engine are left to Vehicle's defaults.
        returningUserWithCar(Vehicle(Maker("Kia", "2"), Model("Rio", "21"), 2018, autobox = Autobox("Хэтчбек", "21a")))
        val device = Device().launch()
        device.tapId(R.id.action_nav_insurance)
        device.tap(device.waitFor { view<InsurancePolicyView>(R.id.cascoPolicy)?.findViewById<View>(R.id.button) })
        device.waitForScreen<CascoActivity>()
        device.tap("Автомобиль")
        device.waitForScreen<ExpandedFieldActivity>()
        device.waitFor { texts().takeIf { it.any { it.contains("Kia") } } }
    }

    /** A car stored with make, model and year only: its body, engine and gearbox picked in the form's car editor are sent. */
    @Test(timeout = 600000)
    fun carWithoutEngineOrGearboxGetsThemPickedInTheCarEditorAndIsSent() {
        returningUserWithCar(Vehicle(Maker("Lada", "1"), Model("Vesta", "11"), 2022))
        val device = Device().launch()
        device.tapId(R.id.action_nav_insurance)
        device.tap(device.waitFor { view<InsurancePolicyView>(R.id.cascoPolicy)?.findViewById<View>(R.id.button) })
        device.waitForScreen<CascoActivity>()
        device.tap("Отправить заявку")
        // Sending with an incomplete car marks the car row in red.
        assertEquals(Color.RED, (device.find("Автомобиль") as TextView).currentTextColor)

        device.tap("Автомобиль")
        device.waitForScreen<ExpandedFieldActivity>()
        device.tap("Седан")
        // the only engine of a sedan is taken on its own
        device.waitFor { texts().takeIf { it.any { it.contains("Седан 1.6 106 л.с.") } } }
        // With the engine settled, only the gearbox is left to pick.
        device.tap("АКПП")
        device.back()
        device.waitForScreen<CascoActivity>()
        device.tap("Телефон")
        device.type(ru.tinkoff.tisdk.R.id.value, "+7 (900) 123-45-67")
        device.back()
        device.tap("ФИО")
        device.type(ru.tinkoff.tisdk.R.id.value, "Иванов Иван Иванович")
        device.back()
        device.waitForScreen<CascoActivity>()
        device.tap("Отправить заявку")
        val sent = device.waitFor { stub.insurance.cascoApplications.values.singleOrNull()?.takeIf { it.has("lead") } }
        // After a successful send the car row is no longer red.
        assertTrue((device.find("Автомобиль") as TextView).currentTextColor != Color.RED)
        val car = sent.getAsJsonObject("lead").getAsJsonObject("DealDetails").getAsJsonArray("vehicles")[0].asJsonObject.getAsJsonObject("vehicle")
        // The stub keys each modification it was asked for by car_reference_id, so the sent id
        // must lead to the engine and gearbox picked above.
        assertEquals("1.6 106 л.с. АКПП", stub.insurance.askedModifications[car.get("car_reference_id").asString])
    }

    @Test
    fun cascoRequestOfACarIsSentToTheInsurer() {
        val screen = openCascoForm("21")
        // Fields are set by id on the form model, skipping the editor screens.
        screen.form.updateStringFieldValue("phone", "+7 (900) 123-45-67")
        screen.form.updateStringFieldValue("fio", "Иванов Иван Иванович")
        screen.findViewById<View>(ru.tinkoff.tisdk.R.id.btn_send)!!.performClick()
        // The result dialog's fragment appearing is taken as the sign that sending has finished.
        await { screen.supportFragmentManager.findFragmentByTag(CascoActivity.DIALOG_TAG_RESULT) }
        val sent = stub.insurance.cascoApplications.values.single()
        assertEquals("Иванов Иван Иванович", sent.get("name").asString)
        assertEquals("89001234567", sent.get("phone_mobile").asString)
        val lead = sent.getAsJsonObject("lead")
        assertEquals("79001234567", lead.get("Phone").asString)
        assertEquals("77", lead.get("RegionId").asString)
        val car = lead.getAsJsonObject("DealDetails").getAsJsonArray("vehicles")[0].asJsonObject.getAsJsonObject("vehicle")
        assertEquals(2018, car.get("year").asInt)
        // Unlike RegionId, use_region is read as a number.
        assertEquals(77, car.get("use_region").asInt)
    }

    /**
     * With model id "99" the screen shows the retry dialog, and the stub still records an
     * application.
     */
    @Test
    fun carTheInsurersReferenceLacksGetsTheRetryDialogAndNoLead() {
        val screen = openCascoForm("99")
        screen.form.updateStringFieldValue("phone", "+7 (900) 123-45-67")
        screen.form.updateStringFieldValue("fio", "Иванов Иван Иванович")
        screen.findViewById<View>(ru.tinkoff.tisdk.R.id.btn_send)!!.performClick()
        await { screen.supportFragmentManager.findFragmentByTag(CascoActivity.DIALOG_TAG_RETRY) }
        // single() requires exactly one recorded application, and that application has no lead.
        assertEquals(null, stub.insurance.cascoApplications.values.single().get("lead"))
    }
}

/*
 * Drives the app through Device as a user would, from the launcher through onboarding with one car
 * to the documents tab, then adds a driver, edits the car's certificate and sets and removes an
 * insurance reminder. Each test checks the screens' texts, what the document repository stores and
 * what subscriptionService().fetchDocuments() returns, the last two read off the main thread
 * through onIo. A BankApiStub on port 8080 is started before each test and stopped after it. Every
 * test begins with documentsTab, since openCar and addDriver expect that tab on top.
 */
package ru.tinkoff.mcp.document

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.mcp.document.details.EditDriverLicenseActivity
import ru.tinkoff.mcp.document.details.EditVehicleAssetActivity
import ru.tinkoff.mcp.document.details.EditVehicleLicenseActivity
import ru.tinkoff.mcp.document.insurance.InsuranceReminderActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.widget.McpEditText
import stubs.server.BankApiStub

/** The documents tab from the launcher: a car's driver, its certificate screen and its OSAGO-expiry reminder (the twelve months at once). */
@RunWith(RobolectricTestRunner::class)
class CarDocumentsFromDocumentsTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
    }

    /**
     * Runs after a failed test too, so port 8080 is free for the next test's stub.
     */
    @After
    fun stopBank() = bank.stop()

    @Test(timeout = 180000)
    fun storedDriverPickedOnTheCarScreenIsLinkedToTheCar() {
        val device = documentsTab()
        addDriver(device, "Иванов")
        // Saving the driver goes back to MainActivity; waiting for it keeps openCar from searching
        // the driver's screen.
        device.waitForScreen<MainActivity>()

        openCar(device)
        device.tapId(R.id.driverLicenseContainer)
        // The picker lists the stored driver by first and last name, as addDriver typed them.
        device.tap("Иван Иванов")
        device.waitFor { "Иван Иванов".takeIf { device.top is EditVehicleAssetActivity && it in device.texts() } }
        // single() also asserts that the onboarding car is still the only one.
        val car = stored().vehicles.single()
        assertEquals("99АА654321", car.driverLicense?.seriesNumber)
    }

    @Test(timeout = 180000)
    fun driverWithoutLastNameIsRefused() {
        val device = documentsTab()
        // The last name is typed as "Иванов" and then cleared, so the field is refused after
        // having held text.
        addDriver(device, "")
        // waitFor keeps polling while the field's TextInputLayout has no error.
        assertEquals("некорректное значение", device.waitFor { errorOf(device, R.id.lastNameView) })
        assertEquals(EditDriverLicenseActivity::class.java, device.top.javaClass)
        // Refused means nothing is stored in the repository and nothing comes back from the
        // service.
        assertEquals(emptyList<Any>(), stored().drivers)
        assertEquals(emptyList<Any>(), onIo { AppUtils.appComponent().subscriptionService().fetchDocuments() }.drivers)
    }

    /** Drawn with the device's text measures (native graphics) for the screen's picture. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test(timeout = 180000)
    fun carsCertificateScreenSaysCarAndLabelsItsFieldsAndAChangedPlateReachesTheBank() {
        val device = documentsTab()
        openCar(device)
        device.tapId(R.id.vehicleLicenseContainer).waitForScreen<EditVehicleLicenseActivity>()
        assertEquals("Автомобиль", device.view<TextView>(R.id.toolbarTitle)?.text?.toString())
        val fields = listOf(R.id.licensePlateView, R.id.vehicleLicense, R.id.vehicleNameView)
        // labelText is the label each McpEditText shows over its field, in the order of the ids.
        assertEquals(listOf("Госномер", "Свидетельство о регистрации ТС", "Название"), fields.map { device.view<McpEditText>(it)?.labelText })
        device.screenshot("car-edit")
        // Typed without spaces; the lists show the plate spaced, as "В 456 ОР 77".
        device.type("Госномер", "В456ОР77").tap("Сохранить").waitForScreen<EditVehicleAssetActivity>()
        val sent = onIo { AppUtils.appComponent().subscriptionService().fetchDocuments() }.vehicles.single()
        assertEquals("В456ОР77", sent.vehicleLicense.licensePlate)
        // the car added without a name keeps none: its new plate names it on both tabs, and the old plate is not sent as its name
        assertEquals(false, sent.vehicleLicense.subscription?.description == "А 123 ВС 77")
        device.back().waitForScreen<MainActivity>()
        // The fines tab must name the car by its new plate, found in its spaced form.
        device.tapId(R.id.action_nav_fines).waitFor { find("В 456 ОР 77") }
        device.settle().screenshot("car-new-plate-fines")
        assertEquals(false, "А 123 ВС 77" in device.texts())
        // a name typed under "Название" stays the car's name through a later change of plate
        openCar(device.tapId(R.id.action_nav_docs), "В 456 ОР 77")
        device.tapId(R.id.vehicleLicenseContainer).waitForScreen<EditVehicleLicenseActivity>()
        device.type("Название", "Моя").tap("Сохранить").waitForScreen<EditVehicleAssetActivity>()
        device.tapId(R.id.vehicleLicenseContainer).waitForScreen<EditVehicleLicenseActivity>()
        device.type("Госномер", "Т707ТТ136").tap("Сохранить").waitForScreen<EditVehicleAssetActivity>()
        assertEquals("Моя", onIo { AppUtils.appComponent().subscriptionService().fetchDocuments() }.vehicles.single().name)
        device.back().waitFor { find("Моя") }
    }

    /** Drawn with the device's text measures (native graphics), as the months' rows are high on a phone. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test(timeout = 180000)
    fun reminderSetForAMonthAndDayIsShownOnTheCarAndRemovedEverywhere() {
        val device = documentsTab()
        openCar(device)
        device.tapId(R.id.insuranceContainer).waitForScreen<InsuranceReminderActivity>()
        // Opens the month picker; all twelve names must be shown together before one is tapped.
        device.tapId(R.id.reminderMonth)
        val months = device.top.resources.getStringArray(R.array.month_names).toList()
        device.waitFor { texts().takeIf { it.containsAll(months) } }
        // the month just gone: its reminder is the next one to come, next year's (December has November)
        val now = Calendar.getInstance()
        // Adding 11 and taking the remainder of 12 steps back one month: in January, index 0, it
        // gives 11, December.
        val gone = (now[Calendar.MONTH] + 11) % 12
        device.tap(months[gone])
        device.type(R.id.reminderDay, "15")
        device.tap("Напомнить")
        device.waitFor { months[gone].takeIf { device.top is EditVehicleAssetActivity && it in device.texts() } }
        val reminder = stored().vehicles.single().insuranceReminder!!
        // The 15th of that month this year, moved a year on if already past: in April, March 15
        // has passed, so next year's; in January, December 15 still lies ahead and stays this
        // year.
        val next = Calendar.getInstance().apply { set(Calendar.MONTH, gone); set(Calendar.DAY_OF_MONTH, 15); if (before(now)) add(Calendar.YEAR, 1) }
        val day = SimpleDateFormat("dd.MM.yyyy")
        // Only the formatted day is compared, so the stored date's time of day doesn't matter.
        assertEquals(day.format(next.time), day.format(Date(reminder.date.milliseconds)))
        assertEquals(1, onIo { AppUtils.appComponent().subscriptionService().fetchDocuments() }.vehicles.count { it.insuranceReminder != null })

        device.tapId(R.id.insuranceContainer)
        device.tap("Удалить")
        device.waitFor { device.top.takeIf { it is EditVehicleAssetActivity && months[gone] !in device.texts() } }
        assertNull(stored().vehicles.single().insuranceReminder)
        assertEquals(0, onIo { AppUtils.appComponent().subscriptionService().fetchDocuments() }.vehicles.count { it.insuranceReminder != null })
        device.back().waitForScreen<MainActivity>()
        openCar(device)
        assertEquals(false, months[gone] in device.texts())
    }

    /** From the launcher through onboarding (a car with its plate) to the documents tab. */
    private fun documentsTab(): Device {
        val device = Device().launch()
        // The list later shows this plate as "А 123 ВС 77", openCar's default title.
        device.type(R.id.licensePlateView, "А123ВС77")
        device.type(R.id.vehicleLicense, "7700123456")
        device.tap("Проверить штрафы").waitForScreen<MainActivity>()
        return device.tapId(R.id.action_nav_docs)
    }

    private fun openCar(device: Device, title: String = "А 123 ВС 77") {
        // The row is searched only inside documentsRecycler, so the same text elsewhere on the
        // screen isn't tapped.
        val list = device.waitFor { view<ViewGroup>(R.id.documentsRecycler) }
        device.tap(device.waitFor { shown(list).firstOrNull { it is TextView && it.text.toString() == title } })
        device.waitForScreen<EditVehicleAssetActivity>()
    }

    /** "Добавить" of the drivers' section, then the licence and the name typed (the last name typed over), then "Сохранить". */
    private fun addDriver(device: Device, lastName: String) {
        // The drivers' section header is the parent of its "Водители" title and holds that
        // section's own add button.
        val header = device.waitFor { find("Водители")?.parent as? ViewGroup }
        device.tap(header.findViewById<View>(R.id.addDocumentText)!!).waitForScreen<EditDriverLicenseActivity>()
        device.type(R.id.seriesNumber, "99АА654321")
        device.type(R.id.lastNameView, "Иванов")
        device.type(R.id.lastNameView, lastName)
        device.type(R.id.firstNameView, "Иван")
        device.type(R.id.patronymicView, "Иванович")
        device.tap("Сохранить")
    }

    /**
     * Every shown view under v, v first, depth-first; a hidden view's whole branch is skipped.
     */
    private fun shown(v: View): List<View> = if (!v.isShown) emptyList() else
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    /** The error a field is marked with (the field shows "некорректное значение" as a red mark, without the text). */
    private fun errorOf(device: Device, field: Int): CharSequence? =
        device.view<View>(field)?.findViewById<TextInputLayout>(R.id.textInputLayout)?.error

    private fun stored() = onIo { AppUtils.appComponent().documentRepository().observeDocuments().blockingFirst() }

    /**
     * Blocks the test thread until the io thread returns; unlike the shared onIo, it doesn't idle
     * the main looper.
     */
    private fun <T> onIo(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()
}

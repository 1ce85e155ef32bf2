/*
 * Drives the driver-licence editor through real activities under Robolectric, with a BankApiStub
 * on port 8080 and the config synced first. Screens are built with Robolectric.buildActivity and
 * views are clicked directly. The intent a click starts is read from the application's shadow and
 * used to build the next screen by hand. Input reaches the use case off the main thread, so each
 * step waits with awaitOnMain, which idles the main looper and sleeps in turns until a probe
 * returns non-null. Results are read back from the bank's document list, the repository and the
 * recycler's rows.
 */
package ru.tinkoff.mcp.document

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import ru.tinkoff.mcp.document.details.EditDriverLicenseActivity
import ru.tinkoff.mcp.document.details.EditVehicleAssetActivity
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab
import ru.tinkoff.mcp.widget.McpEditText
import stubs.server.BankApiStub

@RunWith(RobolectricTestRunner::class)
class AddDriverFromDocumentsTabTest {

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * Assigned in startBank; start returns the stub itself, so it is created and started in one
     * expression.
     */
    private lateinit var bank: BankApiStub

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        // the start screen syncs the config (the name validators) before main is shown
        onIo { AppUtils.appComponent().syncConfigUseCase().sync().blockingAwait() }
    }

    @After
    fun stopBank() = bank.stop()

    @Test
    fun driverAddedFromTheDocumentsTabIsSubscribedAndListed() {
        val app = RuntimeEnvironment.getApplication()
        // setup() takes the activity through create, start and resume; the intent opens the
        // documents tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, Tab.DOCS)).setup().get()
        val list = main.findViewById<ViewGroup>(R.id.documentsRecycler)!!
        // Rows are bound only after main-looper work, so the search retries. The drivers section
        // is the row whose header equals the drivers header string, and its add action is the
        // click target.
        val addDriver = awaitOnMain { rows(list).firstOrNull { row ->
            row.findViewById<TextView>(R.id.header)?.text == app.getString(R.string.vehicle_documents_drivers_header)
        }?.findViewById<View>(R.id.addDocumentText) }!!
        addDriver.performClick()
        // Robolectric records the started intent rather than launching the screen, so the test
        // builds the editor from this intent itself.
        val opened = awaitOnMain { shadowOf(app).nextStartedActivity }
        assertEquals(EditDriverLicenseActivity::class.java.name, opened?.component?.className)

        enterDriverAndSave(opened!!)
        // Read from the bank on io: the saved driver must be the only one there, with the series
        // number and full name as typed.
        val onBank = onIo { AppUtils.appComponent().subscriptionService().fetchDocuments().drivers }
        assertEquals("99АА654321", onBank.single().seriesNumber)
        assertEquals("Иванов Иван Иванович", onBank.single().name?.toString())
        // Waits until a row with the new series number is bound in the documents list.
        val listed = awaitOnMain { rows(list).firstOrNull { it.findViewById<TextView>(R.id.seriesNumber)?.text == "99АА654321" } }
        // The list title shows the first and last name only, without the patronymic.
        assertEquals("Иван Иванов", listed?.findViewById<TextView>(R.id.title)?.text?.toString())
    }

    /** A licence number too short for a licence: the save is refused and the number's field is marked, as the name fields would be. */
    @Test
    fun driverWithAShortLicenceNumberIsRefusedWithTheNumberMarked() {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, Tab.DOCS)).setup().get()
        val list = main.findViewById<ViewGroup>(R.id.documentsRecycler)!!
        awaitOnMain { rows(list).firstOrNull { row ->
            row.findViewById<TextView>(R.id.header)?.text == app.getString(R.string.vehicle_documents_drivers_header)
        }?.findViewById<View>(R.id.addDocumentText) }!!.performClick()
        // The editor is built from the intent that the add click started.
        val screen = Robolectric.buildActivity(EditDriverLicenseActivity::class.java, awaitOnMain { shadowOf(app).nextStartedActivity }!!).setup().get()
        // Typing starts only once the delete button is GONE, the state the test waits for before
        // editing.
        awaitOnMain { screen.findViewById<View>(R.id.btnDelete)!!.takeIf { it.visibility == View.GONE } }
        // Four characters, too short for a licence number, while the name fields get valid values.
        screen.findViewById<McpEditText>(R.id.seriesNumber)!!.editText.setText("99АА")
        screen.findViewById<McpEditText>(R.id.lastNameView)!!.editText.setText("Иванов")
        screen.findViewById<McpEditText>(R.id.firstNameView)!!.editText.setText("Иван")
        val input = AppUtils.appComponent().modificationDocumentUseCase().inputDriverUseCase
        // Save is pressed only after the series state holds a number and the name state holds the
        // first name, which is the last field typed here.
        awaitOnMain { input.getSeriesNumberStates().blockingFirst().number?.takeIf { input.getNameStates().blockingFirst().entered?.firstName != null } }
        screen.findViewById<View>(R.id.btnSave)!!.performClick()
        val series = screen.findViewById<McpEditText>(R.id.seriesNumber)!!.findViewById<TextInputLayout>(R.id.textInputLayout)!!
        // The series field's TextInputLayout carries the error text, and the screen must stay
        // open.
        assertEquals("некорректное значение", awaitOnMain { series.error }?.toString())
        assertEquals(false, screen.isFinishing)
    }

    @Test
    fun driverAddedFromTheCarScreenIsCreatedAndLinkedToTheCar() {
        val app = RuntimeEnvironment.getApplication()
        // The car is saved and made the edited one before its screen is built, since the screen is
        // built with a bare intent.
        val car = onIo { AppUtils.appComponent().saveDocumentUseCase().addVehicleAsset(VehicleAsset(VehicleLicense("7700123456"))) }
        onIo { AppUtils.appComponent().modificationDocumentUseCase().editVehicle(car).blockingAwait() }
        val carScreen = Robolectric.buildActivity(EditVehicleAssetActivity::class.java).setup().get()
        // The car screen's driver-licence block opens the same editor as the documents tab.
        carScreen.findViewById<View>(R.id.driverLicenseContainer)!!.performClick()
        val opened = awaitOnMain { shadowOf(app).nextStartedActivity }
        assertEquals(EditDriverLicenseActivity::class.java.name, opened?.component?.className)

        enterDriverAndSave(opened!!)
        // The driver must be stored once among the drivers and also be linked as the stored car's
        // licence.
        val stored = onIo { AppUtils.appComponent().documentRepository().observeDocuments().blockingFirst() }
        assertEquals("99АА654321", stored.drivers.singleOrNull()?.seriesNumber)
        assertEquals("99АА654321", stored.vehicles.single().driverLicense?.seriesNumber)
    }

    /**
     * Fills the editor opened by the intent and saves it; it returns only once the screen is
     * finishing, and otherwise the final assert fails.
     */
    private fun enterDriverAndSave(intent: Intent) {
        val screen = Robolectric.buildActivity(EditDriverLicenseActivity::class.java, intent).setup().get()
        awaitOnMain { screen.findViewById<View>(R.id.btnDelete)!!.takeIf { it.visibility == View.GONE } }
        screen.findViewById<McpEditText>(R.id.seriesNumber)!!.editText.setText("99АА654321")
        screen.findViewById<McpEditText>(R.id.lastNameView)!!.editText.setText("Иванов")
        screen.findViewById<McpEditText>(R.id.firstNameView)!!.editText.setText("Иван")
        screen.findViewById<McpEditText>(R.id.patronymicView)!!.editText.setText("Иванович")
        // the input goes to the use case on the io scheduler
        val input = AppUtils.appComponent().modificationDocumentUseCase().inputDriverUseCase
        // The patronymic is typed last, so its arrival in the name state, together with a series
        // number, shows that all four inputs have reached the use case.
        awaitOnMain { input.getSeriesNumberStates().blockingFirst().number?.takeIf { input.getNameStates().blockingFirst().entered?.patronymic != null } }
        screen.findViewById<View>(R.id.btnSave)!!.performClick()
        // awaitOnMain returns null on timeout, and this assert turns that into a failure with the
        // message.
        assertNotNull("the screen stayed open", awaitOnMain { screen.isFinishing.takeIf { it } })
    }

    /**
     * Only the rows currently attached as children are returned, not every adapter item.
     */
    private fun rows(list: ViewGroup) = (0 until list.childCount).map { list.getChildAt(it)!! }

    private fun <T> onIo(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Runs up to 200 rounds. Each round idles the main looper for 25 ms of its clock, probes, then
     * sleeps 25 ms of real time so background threads can progress. The first non-null probe
     * result is returned; null comes back after about 5 s of real time. Boolean conditions become
     * probes through takeIf.
     */
    private fun <T> awaitOnMain(probe: () -> T?): T? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            probe()?.let { return it }
            Thread.sleep(25)
        }
        return null
    }
}

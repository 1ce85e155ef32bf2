/*
 * Drives the document modification use case of the app component directly, with no screens except
 * the colour picker, against a BankApiStub on port 8080. Each test adds a vehicle or a driver
 * through the same sequence a screen would use, then checks both the local repository and what
 * subscriptionService().fetchDocuments() reads back from the stub. Edits and deletes act on the
 * document made current by editVehicle or editDriver, so those calls must come first. The config
 * is synced in setup because the name validators depend on it. All database work goes through
 * onIo.
 */
package ru.tinkoff.mcp.domain.document.modification

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView
import ru.talrifen.cards.R
import ru.tinkoff.mcp.data.repository.document.VehicleColorsProvider
import ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorActivity
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.tinkoff.mcp.domain.document.VehicleAsset
import stubs.server.BankApiStub
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DocumentsAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub

    @Before
    fun startBank() {
        // start() returns the stub itself, so starting and assigning happen in one step.
        bank = BankApiStub(8080).start()
        // the start screen syncs the config (the name validators) before the documents are reached
        onIo { AppUtils.appComponent().syncConfigUseCase().sync().blockingAwait() }
    }

    @After
    fun stopBank() {
        bank.stop()
    }

    /** Room refuses the main (test) thread, so the app's work runs on an io thread as on a screen. */
    private fun onIo(block: () -> Unit) = Completable.fromAction(block).subscribeOn(Schedulers.io()).blockingAwait()

    /**
     * Follows the add-car flow in order: addVehicle opens a new draft, the certificate series and
     * number is checked, the plate is entered, and saveVehicle stores it and subscribes it on the
     * bank. The helper returns the use case's initialVehicleAsset after saving, and the !! makes
     * it fail at once if none is held.
     */
    private fun addVehicle(series: String, plate: String): VehicleAsset {
        val modification = AppUtils.appComponent().modificationDocumentUseCase()
        modification.addVehicle().blockingAwait()
        modification.inputVehicleLicenseUseCase.checkSeriesNumberSingle(series).blockingGet()
        modification.inputVehicleLicenseUseCase.onLicensePlateChanged(plate)
        modification.saveVehicle().blockingAwait()
        return modification.initialVehicleAsset!!
    }

    @Test
    fun vehicleAddedByItsRegistrationCertificateIsSubscribedOnTheBankAndStored() = onIo {
        val saved = addVehicle("77АВ123456", "А123ВС77")

        val graph = AppUtils.appComponent()
        val stored = graph.documentRepository().findVehicleAssetByNumber("77АВ123456")!!
        // A non-null serverId means the subscription was created on the bank, and the stored copy
        // must carry the same id.
        assertNotNull(saved.vehicleLicense.subscription?.serverId)
        assertEquals(saved.vehicleLicense.subscription?.serverId, stored.vehicleLicense.subscription?.serverId)
        // single() also checks that the bank holds exactly one vehicle after one add.
        val onBank = graph.subscriptionService().fetchDocuments().vehicles.single()
        assertEquals("77АВ123456", onBank.vehicleLicense.seriesNumber)
        assertEquals("А123ВС77", onBank.vehicleLicense.licensePlate)
    }

    @Test
    fun driverAddedByLicenceIsSubscribedOnTheBankAndStored() = onIo {
        val graph = AppUtils.appComponent()
        val modification = graph.modificationDocumentUseCase()
        modification.addDriver().blockingAwait()
        // The series number and the name are entered and awaited in turn before saveDocument, as
        // the driver screen does.
        modification.inputDriverUseCase.enterSeriesNumber("99АА654321").blockingAwait()
        modification.inputDriverUseCase.enterName("Иванов", "Иван", "Иванович").blockingAwait()
        modification.saveDocument().blockingAwait()

        assertNotNull(graph.documentRepository().findDriverLicenseBySeries("99АА654321")?.subscription?.serverId)
        val onBank = graph.subscriptionService().fetchDocuments().drivers.single()
        assertEquals("99АА654321", onBank.seriesNumber)
        assertEquals("Иванов", onBank.name?.lastName)

        // deleteDriver takes no argument, so the stored driver is first made current with
        // editDriver; it is called on ModificationDocumentUseCaseImpl.
        modification.editDriver(graph.documentRepository().findDriverLicenseBySeries("99АА654321")!!).blockingAwait()
        (modification as ModificationDocumentUseCaseImpl).deleteDriver().blockingAwait()
        assertNull(graph.documentRepository().findDriverLicenseBySeries("99АА654321"))
        // A delete must remove the driver both locally and on the bank.
        assertTrue(graph.subscriptionService().fetchDocuments().drivers.isEmpty())
    }

    @Test
    fun storedDriverPickedOnTheCarScreenIsLinkedToTheCar() = onIo {
        val graph = AppUtils.appComponent()
        val modification = graph.modificationDocumentUseCase()
        modification.addDriver().blockingAwait()
        modification.inputDriverUseCase.enterSeriesNumber("99АА654321").blockingAwait()
        modification.inputDriverUseCase.enterName("Иванов", "Иван", "Иванович").blockingAwait()
        modification.saveDocument().blockingAwait()
        // The driver is saved before the car, so the repository can find it when it is picked on
        // the car screen.
        val car = addVehicle("77АВ123456", "А123ВС77")

        // the car screen's driver sheet: DriverLicenseObserver.onSuccess with the picked driver
        modification.editVehicle(car).blockingAwait()
        // The found driver is handed to the input use case the way the picker sheet does; the car
        // being edited then takes it on saveVehicle.
        modification.inputDriverUseCase.initialize(graph.documentRepository().findDriverLicenseBySeries("99АА654321"))
        modification.saveVehicle().blockingAwait()
        val stored = graph.documentRepository().findVehicleAssetByNumber("77АВ123456")!!
        assertEquals("99АА654321", stored.driverLicense?.seriesNumber)
    }

    @Test
    fun colourScreenOpensOnTheCarBeingEdited() {
        // The car is added and made current on an io thread, while the activity below is built on
        // the main thread as Robolectric requires.
        onIo {
            val car = addVehicle("77АВ123456", "А123ВС77")
            AppUtils.appComponent().modificationDocumentUseCase().editVehicle(car).blockingAwait()
        }
        // setup() takes the activity through create, start and resume, so the list is filled for
        // the car made current by editVehicle.
        val screen = Robolectric.buildActivity(PickVehicleColorActivity::class.java).setup().get()
        val colours = screen.findViewById<RecyclerView>(R.id.vehicleColorsRecyclerView)!!.adapter!!
        // The adapter is expected to offer every colour a fresh VehicleColorsProvider knows.
        assertEquals(VehicleColorsProvider().colors.size, colours.itemCount)
    }

    @Test
    fun renamedVehicleIsEditedOnTheBankAndDeletedVehicleLeavesBoth() = onIo {
        val graph = AppUtils.appComponent()
        val saved = addVehicle("77АВ123456", "А123ВС77")
        val edit = graph.modificationDocumentUseCase()
        edit.editVehicle(saved).blockingAwait()
        // The name is selected and then confirmed before saveVehicle; the edit sent to the bank
        // must carry it.
        edit.chooseVehicleUseCase.selectVehicleName("Рабочая").blockingGet()
        edit.chooseVehicleUseCase.confirmVehicleName().blockingAwait()
        edit.saveVehicle().blockingAwait()
        assertEquals("Рабочая", graph.subscriptionService().fetchDocuments().vehicles.single().name)

        (edit as ModificationDocumentUseCaseImpl).deleteVehicle().blockingAwait()
        assertNull(graph.documentRepository().findVehicleAssetByNumber("77АВ123456"))
        assertTrue(graph.subscriptionService().fetchDocuments().vehicles.isEmpty())
    }

    @Test
    fun osagoExpiryReminderIsSubscribedWithTheInsuranceProvider() = onIo {
        val graph = AppUtils.appComponent()
        val saved = addVehicle("77АВ123456", "А123ВС77")
        // the documents list opens the car (DocumentsPresenter.onVehicleDocumentClick), the reminder screen continues with it
        graph.modificationDocumentUseCase().editVehicle(saved).blockingAwait()
        val screen = graph.insuranceReminderPresenter()
        // Calendar.MARCH is zero-based, with the value 2, so month and day are checked as Calendar
        // fields rather than as plain numbers.
        screen.inputInsuranceReminderUseCase.selectMonth(Calendar.MARCH)
        screen.inputInsuranceReminderUseCase.selectDay(15)
        assertTrue(screen.inputInsuranceReminderUseCase.isDateSelectionValid())
        screen.modificationDocumentUseCase.saveVehicle().blockingAwait()

        val reminder = graph.subscriptionService().fetchDocuments().vehicles.single().insuranceReminder!!
        assertNotNull(reminder.subscription?.serverId)
        // The saved date is turned back into a Calendar in the default time zone, where it must
        // fall on 15 March.
        val date = Calendar.getInstance().apply { timeInMillis = reminder.date.milliseconds }
        assertEquals(Calendar.MARCH, date[Calendar.MONTH])
        assertEquals(15, date[Calendar.DAY_OF_MONTH])
        // The reminder must also reach the stored car, not only the bank.
        assertFalse(graph.documentRepository().findVehicleAssetByNumber("77АВ123456")?.insuranceReminder == null)
    }
}

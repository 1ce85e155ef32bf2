/*
 * Runs one add-or-edit session for a vehicle asset or a driver licence. addVehicle, addDriver,
 * editVehicle and editDriver set the mode and the initial document and reset the input use cases.
 * Those use cases then collect what the user types, and saveDocument or saveVehicle build the
 * document from their states and store it through the save use case. After a save in an edit mode,
 * the saved document's unpaid fines are synced. The mode and the two initial documents are the
 * state every method reads, and createState and restoreState carry them, with each input use
 * case's state, across recreation.
 */
package ru.tinkoff.mcp.domain.document.modification

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import ru.talrifen.cards.VehicleAssetCallable
import ru.tinkoff.mcp.document.details.EditDriverLicensePresenter.DataInvalidException
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.ChooseVehicleUseCase
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.Documents
import ru.talrifen.cards.SaveDocumentUseCase
import ru.talrifen.cards.DocumentsUseCase
import ru.talrifen.cards.InputDriverUseCase
import ru.talrifen.cards.InputInsuranceReminderUseCase
import ru.talrifen.cards.InputVehicleLicenseUseCase
import ru.talrifen.cards.ModificationDocumentUseCase
import ru.talrifen.cards.SearchFines
import java.util.Calendar
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

/**
 * Adds or edits one document (a vehicle or a driver's licence) from the input use cases, saves it
 * through the save use case and then syncs an edited one's unpaid fines (a new one is searched by the
 * fines tab, which sees it added to the store).
 */
class ModificationDocumentUseCaseImpl(
        private val chooseVehicleUseCase: ChooseVehicleUseCase,
        private val inputVehicleLicenseUseCase: InputVehicleLicenseUseCase,
        private val inputDriverUseCase: InputDriverUseCase,
        private val inputInsuranceReminderUseCase: InputInsuranceReminderUseCase,
        private val saveDocumentUseCase: SaveDocumentUseCase,
        private val searchFinesUseCase: SearchFines,
        private val documentRepository: DocumentRepository,
        private val documentsUseCase: DocumentsUseCase,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), ModificationDocumentUseCase {

    private var mode: Mode = Mode.ADD_VEHICLE
    /**
     * The asset being edited, null while adding; each saveVehicle replaces it with the saved copy,
     * so a second save starts from that copy instead of building a new asset.
     */
    private var initialVehicleAsset: VehicleAsset? = null
    /**
     * The licence being edited in EDIT_DRIVER mode, or the one last saved by saveDocument in a
     * driver mode; deleteDriver fails while it is null.
     */
    private var initialDriverLicense: DriverLicense? = null

    val driverFlags = DriverFlags()

    val isVehicleMode: Boolean
        get() = mode == Mode.ADD_VEHICLE || mode == Mode.EDIT_VEHICLE

    val isEditVehicleMode: Boolean
        get() = mode == Mode.EDIT_VEHICLE

    val isBikeMode: Boolean
        get() = isVehicleMode && initialVehicleAsset?.vehicleLicense?.isBike == true

    val initialVehicleAsset2: VehicleAsset?
        get() = initialVehicleAsset

    override fun getChooseVehicleUseCase(): ChooseVehicleUseCase = chooseVehicleUseCase

    override fun getInputVehicleLicenseUseCase(): InputVehicleLicenseUseCase = inputVehicleLicenseUseCase

    override fun getInputDriverUseCase(): InputDriverUseCase = inputDriverUseCase

    override fun getInputInsuranceReminderUseCase(): InputInsuranceReminderUseCase = inputInsuranceReminderUseCase

    override fun getInitialVehicleAsset(): VehicleAsset? = initialVehicleAsset

    fun currentVehicleAsset(): VehicleAsset? = initialVehicleAsset

    override fun isEditMode(): Boolean = mode == Mode.EDIT_VEHICLE || mode == Mode.EDIT_DRIVER

    override fun isVehicleLicenseValid(): Boolean = inputVehicleLicenseUseCase.isFormValid()

    override fun hasDriverLicense(): Boolean = initialVehicleAsset?.driverLicense != null

    /**
     * The resets run inside fromAction, so nothing changes until the Completable is subscribed;
     * andThen starts the chooser's reset only after they complete, though that Completable is
     * already built when addVehicle is called.
     */
    override fun addVehicle(): Completable = Completable.fromAction {
        mode = Mode.ADD_VEHICLE
        initialVehicleAsset = null
        initialDriverLicense = null
        driverFlags.isEditAttachedDriver = false
        inputVehicleLicenseUseCase.restoreState(InputVehicleLicenseUseCaseImpl.StateImpl())
        inputInsuranceReminderUseCase.loadReminder(null)
    }.andThen(chooseVehicleUseCase.initializeVehicle(null, null))

    override fun addDriver(): Completable = Completable.fromAction {
        mode = Mode.ADD_DRIVER
        initialDriverLicense = null
        driverFlags.isEditAttachedDriver = false
        inputDriverUseCase.initialize(null)
    }

    override fun editVehicle(vehicleAsset: VehicleAsset): Completable = Completable.fromAction {
        mode = Mode.EDIT_VEHICLE
        initialVehicleAsset = vehicleAsset
        initialDriverLicense = null
        driverFlags.isEditAttachedDriver = false
        val license = vehicleAsset.vehicleLicense
        inputVehicleLicenseUseCase.restoreState(InputVehicleLicenseUseCaseImpl.StateImpl().apply {
            initialVehicleLicense = license
            enteredSeriesNumber = license.seriesNumber
            enteredLicensePlate = license.licensePlate
            enteredLastName = license.ownerName?.lastName
            enteredFirstName = license.ownerName?.firstName
            enteredPatronymic = license.ownerName?.patronymic
        })
        inputInsuranceReminderUseCase.loadReminder(vehicleAsset.insuranceReminder)
        inputDriverUseCase.initialize(vehicleAsset.driverLicense)
    }.andThen(chooseVehicleUseCase.initializeVehicle(vehicleAsset.vehicle, vehicleAsset.name))

    fun prepareModification(vehicleAsset: VehicleAsset): Completable = editVehicle(vehicleAsset)

    /**
     * VehicleAssetCallable runs on subscription; only the first component of its result, the
     * asset, is handed to updateVehicleAsset.
     */
    fun deleteVehicle(): Completable = Single.fromCallable(VehicleAssetCallable(this))
        .flatMapCompletable { (asset, _) -> documentsUseCase.updateVehicleAsset(asset) }

    /**
     * defer moves checkNotNull to subscription time, so a missing asset becomes an
     * IllegalStateException error of the Completable instead of a throw from this call;
     * deleteDriver works the same way.
     */
    fun deleteInsuranceReminder(): Completable = Completable.defer { documentsUseCase.saveVehicleAsset(checkNotNull(initialVehicleAsset)) }

    fun deleteDriver(): Completable = Completable.defer {
        documentsUseCase.updateDriverLicense(checkNotNull(initialDriverLicense))
    }

    override fun editDriver(driverLicense: DriverLicense): Completable = Completable.fromAction {
        mode = Mode.EDIT_DRIVER
        initialDriverLicense = driverLicense
        // True only when a vehicle asset is held and its attached licence equals this one, so
        // editing any other driver clears the flag.
        driverFlags.isEditAttachedDriver = initialVehicleAsset?.driverLicense == driverLicense
        inputDriverUseCase.initialize(driverLicense)
    }

    /**
     * Re-reads the vehicle being edited from the local store, so the screen shows what was saved.
     */
    override fun updateCurrentData(): Completable = Completable.fromAction {
        // With no asset held this does nothing; if the store finds no asset by its persistentId,
        // the held copy is kept.
        initialVehicleAsset?.let { asset ->
            initialVehicleAsset = documentRepository.findVehicleAsset(asset.persistentId) ?: asset
        }
    }.subscribeOn(threadScheduler).observeOn(postExecutionThread)

    override fun chooseVehicle(): Completable = chooseVehicleUseCase.confirmVehicle()

    override fun saveVehicle(): Completable = Completable.fromAction {
        // Adding with no series number entered makes checkNotNull throw, which fromAction delivers
        // as the Completable's error before anything is stored.
        val asset = initialVehicleAsset ?: VehicleAsset(VehicleLicense(checkNotNull(inputVehicleLicenseUseCase.getSeriesNumber())))
        val state = inputVehicleLicenseUseCase.saveState() as InputVehicleLicenseUseCaseImpl.StateImpl
        asset.vehicleLicense.licensePlate = state.enteredLicensePlate
        // The owner name is replaced only if some part was typed: only a first name gives
        // Name(null, first, null), and with all three null the old owner name stays.
        if (state.enteredLastName != null || state.enteredFirstName != null || state.enteredPatronymic != null) {
            asset.vehicleLicense.ownerName = Name(state.enteredLastName, state.enteredFirstName, state.enteredPatronymic)
        }
        // The chooser's vehicle is copied only when it is complete, and blockingGet waits for it
        // on the thread running this action.
        if (chooseVehicleUseCase.isVehicleComplete()) {
            asset.vehicle = chooseVehicleUseCase.getCurrentVehicleSingle().blockingGet()
        }
        // the name read when the car was opened (before its new plate) or typed since; a car without one keeps none
        asset.name = chooseVehicleUseCase.getChosenVehicleName()
        val reminder = inputInsuranceReminderUseCase.getState() as InputInsuranceReminderUseCaseImpl.StateImpl
        val month = reminder.selectedMonth
        val day = reminder.selectedDay
        // The reminder is cleared unless both month and day are set; it is rebuilt when the asset
        // has none or the form changed, and otherwise kept as it was.
        if (month == null || day == null) {
            asset.insuranceReminder = null
        } else if (asset.insuranceReminder == null || inputInsuranceReminderUseCase.hasChanges()) {
            // The date starts from now, so the time of day is the current one; month is zero-based
            // like Calendar.MONTH, and the lenient Calendar rolls a day past the month's end
            // forward, e.g. day 31 of month 3 becomes day 1 of month 4. Without a year, in month 9
            // a picked month 2 moves to next year, while month 9 itself stays in this year.
            val date = Calendar.getInstance().apply { reminder.year?.let { set(Calendar.YEAR, it) }; set(Calendar.MONTH, month); set(Calendar.DAY_OF_MONTH, day) }
            // a month picked without a year that is already gone this year comes next year
            if (reminder.year == null && month < Calendar.getInstance().get(Calendar.MONTH)) date.add(Calendar.YEAR, 1)
            asset.insuranceReminder = InsuranceReminder(Time(date.timeInMillis), recipientName = reminder.orderId)
        }
        // In EDIT_VEHICLE mode the driver form's initial licence, if any, is linked to the freshly
        // saved asset, and the linked result becomes the saved value.
        var saved = saveDocumentUseCase.addVehicleAsset(asset)
        if (mode == Mode.EDIT_VEHICLE) {
            (inputDriverUseCase.getState() as InputDriverUseCaseImpl.StateImpl).initialDriverLicense
                    ?.let { saved = saveDocumentUseCase.linkDocuments(saved, it) }
        }
        initialVehicleAsset = saved
        // Fines are synced only in edit modes; a sync error is dropped by onErrorComplete, and
        // blockingAwait keeps the save from completing until the sync ends.
        syncFines(Documents(vehicles = listOf(saved)))
    }

    fun save(): Completable = saveVehicle()

    /**
     * Vehicle modes save a typed driver first and then the vehicle. Driver modes read the first
     * validity value: false fails with DataInvalidException, while true takes the first licence,
     * stores it, keeps it as initialDriverLicense and syncs its fines. The mode is read when
     * saveDocument is called, not on subscription.
     */
    override fun saveDocument(): Completable =
            if (isVehicleMode) saveNewVehicleDriver().andThen(saveVehicle())
            else inputDriverUseCase.observeNameSeriesValid()
                    .firstOrError()
                    .flatMap { valid -> if (valid) inputDriverUseCase.observeDriverLicense().firstOrError() else Single.error(DataInvalidException()) }
                    .doOnSuccess { driverLicense ->
                        val saved = saveDocumentUseCase.addDriverLicense(driverLicense)
                        initialDriverLicense = saved
                        syncFines(Documents(drivers = listOf(saved)))
                    }
                    .ignoreElement()

    /**
     * A driver typed in from the car's screen (no driver chosen yet) is created first, so that
     * saveVehicle links it to the car.
     */
    private fun saveNewVehicleDriver(): Completable = Completable.defer {
        // Runs only in EDIT_VEHICLE with no licence in the driver form's state. There the first
        // form state decides, an unedited form completes with nothing saved, and an edited one is
        // saved and the form is initialized with the saved licence, not the typed one. defer makes
        // these checks at subscription time.
        if (mode != Mode.EDIT_VEHICLE || (inputDriverUseCase.getState() as InputDriverUseCaseImpl.StateImpl).initialDriverLicense != null) Completable.complete()
        else inputDriverUseCase.getStateObservable().firstElement()
                .filter { it.isEdited }
                .flatMapSingleElement { inputDriverUseCase.observeDriverLicense().firstOrError() }
                .doOnSuccess { inputDriverUseCase.initialize(saveDocumentUseCase.addDriverLicense(it)) }
                .ignoreElement()
    }

    /**
     * A document opened for editing whose subscription the server does not have yet is saved
     * again, which creates the subscription; anything else is left as it is.
     */
    override fun saveDocumentOnServerIfNeed(): Completable = Completable.fromAction {
        // A missing subscription counts like an empty serverId; in the add modes nothing is saved.
        if (mode == Mode.EDIT_VEHICLE) {
            initialVehicleAsset
                    ?.takeIf { it.vehicleLicense.subscription?.serverId.isNullOrEmpty() }
                    ?.let { initialVehicleAsset = saveDocumentUseCase.addVehicleAsset(it) }
        } else if (mode == Mode.EDIT_DRIVER) {
            initialDriverLicense
                    ?.takeIf { it.subscription?.serverId.isNullOrEmpty() }
                    ?.let { initialDriverLicense = saveDocumentUseCase.addDriverLicense(it) }
        }
    }

    private fun syncFines(documents: Documents) {
        if (isEditMode()) searchFinesUseCase.syncUnpaidFines(documents).onErrorComplete().blockingAwait()
    }

    /**
     * A snapshot of the held documents and of every input use case's state; driverFlags is not
     * part of it.
     */
    override fun createState(): State = StateImpl().also {
        it.mode = mode
        it.initialVehicleAsset = initialVehicleAsset
        it.initialDriverLicense = initialDriverLicense
        it.inputVehicleLicenseState = inputVehicleLicenseUseCase.saveState()
        it.inputDriverState = inputDriverUseCase.getState()
        it.inputInsuranceReminderState = inputInsuranceReminderUseCase.getState()
        it.chooseVehicleState = chooseVehicleUseCase.currentState()
    }

    override fun restoreState(state: State?) {
        val stateImpl = state as? StateImpl ?: return
        mode = stateImpl.mode
        initialVehicleAsset = stateImpl.initialVehicleAsset
        initialDriverLicense = stateImpl.initialDriverLicense
        inputVehicleLicenseUseCase.restoreState(stateImpl.inputVehicleLicenseState)
        inputDriverUseCase.setState(stateImpl.inputDriverState)
        inputInsuranceReminderUseCase.setState(stateImpl.inputInsuranceReminderState)
        chooseVehicleUseCase.restoreState(stateImpl.chooseVehicleState)
    }

    class DriverFlags {
        var isEditAttachedDriver: Boolean = false
    }

    class StateImpl : State {
        var mode: Mode = Mode.ADD_VEHICLE
        var initialVehicleAsset: VehicleAsset? = null
        var initialDriverLicense: DriverLicense? = null
        var inputVehicleLicenseState: State? = null
        var inputDriverState: State? = null
        var inputInsuranceReminderState: State? = null
        var chooseVehicleState: State? = null
    }
}

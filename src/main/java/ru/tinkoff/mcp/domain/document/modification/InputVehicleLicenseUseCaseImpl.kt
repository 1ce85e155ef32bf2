/*
 * Keeps the vehicle-license form's input in a mutable StateImpl and derives every validity flag
 * from it. Series numbers get Latin-to-Cyrillic translation, normalization and a repository
 * lookup. This runs either on a background scheduler (checkSeriesNumberAsync) or through a
 * returned Single, and both paths end in handleEnterSeriesNumber. That method stores the result,
 * notifies existingDocumentView and refreshes the edit screen. License plates are stored
 * synchronously and reported to inputView. saveState and restoreState hand out and replace that
 * same state object.
 */
package ru.tinkoff.mcp.domain.document.modification

import java.util.concurrent.Callable

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.CodeFormatValidator
import ru.talrifen.cards.BaseUseCase
import io.reactivex.functions.Consumer
import ru.talrifen.cards.VehicleLicenseEditCallbacks
import ru.talrifen.cards.DocumentRepository
import io.reactivex.disposables.Disposable
import ru.talrifen.cards.InputVehicleLicenseUseCase
import ru.talrifen.cards.ReminderContract.FlaggedValue
import ru.talrifen.cards.InputVehicleListener
import ru.talrifen.cards.Logger
import ru.talrifen.cards.NameValidator
import io.reactivex.Scheduler
import io.reactivex.Single
import ru.tinkoff.mcp.document.details.EditVehicleLicensePresenter
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.document.licenseplate.LicensePlate

/**
 * An interactor that handles input of a vehicle license.
 */
class InputVehicleLicenseUseCaseImpl(
        private val documentRepository: DocumentRepository,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler) : BaseUseCase(threadScheduler, postExecutionThread),
        InputVehicleLicenseUseCase {

    // This is a volatile variable because it can be accessed from
    // different threads.
    @Volatile
    private var state = StateImpl()

    override var inputView: InputVehicleListener? = null
    override var addVehicleView: InputVehicleLicenseUseCase.AddVehicleView? = null
    override var existingDocumentView: InputVehicleLicenseUseCase.ConfirmationListener? = null
    override var editCallbacks: VehicleLicenseEditCallbacks? = null
    /**
     * Holds the latest async series-number check, so a newer call can dispose an earlier one that
     * has not finished yet.
     */
    private var pendingSubscription: Disposable? = null

    /**
     * Returns the live StateImpl, not a copy, so later input keeps changing the object that was
     * returned.
     */
    override fun saveState(): State = state

    override fun getLicensePlate(): String? = state.enteredLicensePlate

    override fun getSeriesNumber(): String? = state.enteredSeriesNumber

    /**
     * Null or empty names pass, which keeps the field optional; anything else must satisfy
     * NameValidator.
     */
    fun isFirstNameValid(firstName: String?): Boolean =
            firstName.isNullOrEmpty() || NameValidator.isValidName(firstName)

    fun isLastNameValid(lastName: String?): Boolean =
            lastName.isNullOrEmpty() || NameValidator.isValidPersonName(lastName)

    override fun isLicensePlateValid(): Boolean =
            AppUtils.isValidLicensePlate(state.enteredLicensePlate)

    /**
     * An empty plate is accepted only while no field differs from the initial license; once
     * anything changes, the plate must pass AppUtils.isValidLicensePlate.
     */
    fun isLicensePlateAcceptable(licensePlate: String?): Boolean =
            (!isDataChanged() && (licensePlate.isNullOrEmpty())) || AppUtils.isValidLicensePlate(licensePlate)

    /**
     * Compares each entered field with initialVehicleLicense; with no initial license the left
     * side is null, so any non-null entry counts as a change.
     */
    override fun isDataChanged(): Boolean {
        val sn = state.initialVehicleLicense?.seriesNumber != state.enteredSeriesNumber
        val lp = state.initialVehicleLicense?.licensePlate != state.enteredLicensePlate
        val fn = state.initialVehicleLicense?.ownerName?.lastName != state.enteredLastName
        val ln = state.initialVehicleLicense?.ownerName?.firstName != state.enteredFirstName
        val pn = state.initialVehicleLicense?.ownerName?.patronymic != state.enteredPatronymic
        return sn || lp || fn || ln || pn
    }

    /**
     * Requires every field check to pass and the series number not to belong to an existing
     * document; the 10-character length is not checked here.
     */
    override fun isFormValid(): Boolean =
            isSeriesNumberValid() && isEnteredLicensePlateAcceptable() && isLastNameValid(state.enteredLastName) &&
                    isFirstNameValid(state.enteredFirstName) && isPatronymicValid(state.enteredPatronymic) && !isDocumentAlreadyExists()

    override fun isDocumentAlreadyExists(): Boolean = state.isDocumentAlreadyExists

    override fun isRegionalPlateComplete(): Boolean =
            isRegionalLicensePlate() && !isEnteredLicensePlateAcceptable()

    override fun isRegionalPlateIncomplete(): Boolean =
            isRegionalLicensePlate() && isEnteredLicensePlateAcceptable()

    /**
     * Returns false when no plate has been entered.
     */
    fun isRegionalLicensePlate(): Boolean = getLicensePlate()?.let { LicensePlate.isValidPlate(it) } ?: false

    fun isEnteredLicensePlateAcceptable(): Boolean =
            isLicensePlateAcceptable(state.enteredLicensePlate)

    override fun isSeriesNumberComplete(): Boolean = isSeriesNumberLengthValid() && isSeriesNumberValid()

    /**
     * For example, "1234567890" gives true; a null series number yields a null length, which is
     * not 10, so the result is false.
     */
    override fun isSeriesNumberLengthValid(): Boolean = getSeriesNumber()?.length == 10

    override fun isSeriesNumberValid(): Boolean =
            CodeFormatValidator.matches(state.enteredSeriesNumber)

    /**
     * Synchronized on the instance, so overlapping async and Single checks run one at a time.
     */
    @Synchronized
    private fun checkSeriesNumber(seriesNumber: String): FlaggedValue {
        // Throws IllegalStateException when an initial license is set, so lookups happen only
        // while a new document is being added.
        check(state.initialVehicleLicense == null)
        // Latin letters are replaced with their Cyrillic look-alikes
        val translated = seriesNumber
                .replace('A', '\u0410').replace('B', '\u0412').replace('E', '\u0415')
                .replace('K', '\u041a').replace('M', '\u041c').replace('H', '\u041d')
                .replace('O', '\u041e').replace('P', '\u0420').replace('C', '\u0421')
                .replace('T', '\u0422').replace('Y', '\u0423').replace('X', '\u0425')
        val newSeriesNumber = AppUtils.normalize(translated)
        // The lookup uses the raw argument, not the translated text, and is skipped (flag false)
        // when the raw input fails CodeFormatValidator.
        val existingDocument = if (CodeFormatValidator.matches(seriesNumber))
            documentRepository.findVehicleAssetByNumber(seriesNumber)
        else null
        // Carries the normalized, translated value plus whether a matching document was found.
        return FlaggedValue(newSeriesNumber, existingDocument != null)
    }

    fun isPatronymicValid(patronymic: String?): Boolean = NameValidator.isNullOrValidName(patronymic)

    /**
     * Runs the check on threadScheduler and delivers the result on postExecutionThread; errors are
     * only logged and leave the state unchanged.
     */
    override fun checkSeriesNumberAsync(seriesNumber: String) {
        val checkSeriesNumberSingle = Single.fromCallable<FlaggedValue>(Callable<FlaggedValue> {
            checkSeriesNumber(seriesNumber)
        })
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionThread)
                .subscribe(Consumer<FlaggedValue> {
                    handleEnterSeriesNumber(it)
                }, Consumer<Throwable> { error ->
                    AppUtils.printStackTrace(error)
                    Logger.error(javaClass.name, error.message, error)
                })
        // The previous subscription is disposed after the new one has already started.
        pendingSubscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        pendingSubscription = checkSeriesNumberSingle
    }

    /**
     * Applies no schedulers; the caller picks the threads and must subscribe before the check
     * runs.
     */
    override fun checkSeriesNumberSingle(seriesNumber: String): Single<FlaggedValue> =
            Single.fromCallable<FlaggedValue> { checkSeriesNumber(seriesNumber) }
                    .doOnSuccess(::handleEnterSeriesNumber)

    override fun onLicensePlateChanged(licensePlate: String) {
        // Latin letters are replaced with their Cyrillic look-alikes
        val translated = licensePlate
                .replace('A', '\u0410').replace('B', '\u0412').replace('E', '\u0415')
                .replace('K', '\u041a').replace('M', '\u041c').replace('H', '\u041d')
                .replace('O', '\u041e').replace('P', '\u0420').replace('C', '\u0421')
                .replace('T', '\u0422').replace('Y', '\u0423').replace('X', '\u0425')
        // Stored before validation, because isEnteredLicensePlateAcceptable reads the plate from
        // state.
        state.enteredLicensePlate = AppUtils.normalize(translated)
        if (isEnteredLicensePlateAcceptable()) {
            inputView?.onLicensePlateValid()
        } else {
            inputView?.onLicensePlateInvalid()
        }
        refreshEditState()
    }

    /**
     * Returns null when no edit callbacks are attached; a callbacks object of another type makes
     * the cast throw ClassCastException.
     */
    fun refreshEditState(): Unit? =
        editCallbacks?.let {
            isDataChanged()
            isFormValid()
            EditVehicleLicensePresenter.updateSaveButton(
                    (it as EditVehicleLicensePresenter.EditVehicleLicenseCallbacks).presenter)
        }

    /**
     * A null state keeps the current one; a State that is not a StateImpl makes the cast throw.
     */
    override fun restoreState(state: State?) {
        if (state == null) {
            return
        }
        this.state = state as StateImpl
    }

    /**
     * Writes the results into state first, because the checks below read them from there.
     */
    private fun handleEnterSeriesNumber(pair: FlaggedValue) {
        state.enteredSeriesNumber = pair.value
        state.isDocumentAlreadyExists = pair.flag
        if (isSeriesNumberValid()) {
            // If the number is valid and new, onSeriesNumberValid is called; if it is valid but
            // already exists, onConfirmed is called.
            if (!isDocumentAlreadyExists()) {
                existingDocumentView?.onSeriesNumberValid()
            } else {
                existingDocumentView?.onConfirmed()
            }
        } else {
            // Invalid input is reported only once it reaches 10 characters, so partial typing
            // shows no error.
            if (isSeriesNumberLengthValid()) {
                existingDocumentView?.onSeriesNumberInvalid()
            }
        }
        refreshEditState()
    }

    /**
     * This is a mutable implementation of state
     */
    class StateImpl : State {
        var enteredSeriesNumber: String? = null
        var enteredLicensePlate: String? = null
        var enteredLastName: String? = null
        var enteredFirstName: String? = null
        var enteredPatronymic: String? = null
        /**
         * Set from the lookup flag; while true, isFormValid returns false.
         */
        var isDocumentAlreadyExists: Boolean = false
        /**
         * Null while a new license is being added; when set, it is the baseline for isDataChanged
         * and makes checkSeriesNumber throw.
         */
        var initialVehicleLicense: VehicleLicense? = null
    }
}

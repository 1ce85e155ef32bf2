/*
 * Presenter for editing a driver license that connects the view to the driver-input part of the
 * document use case. On the first attach with a view state it subscribes to name states,
 * series/number states, license-exists plus status, and a one-time snapshot of initial data. Each
 * stream is subscribed on the IO scheduler and delivered on the main scheduler. Input methods push
 * values into the use case, and the resulting validation comes back through those streams. A
 * DataInvalidException from saving triggers one revalidation that sets nameTouched, which both
 * validation handlers read.
 */
package ru.tinkoff.mcp.document.details

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.Observables
import moxy.InjectViewState
import ru.talrifen.cards.InputDriverUseCase
import ru.talrifen.cards.NameContracts.NameBundle
import ru.talrifen.cards.SeriesValidator.SeriesBundle
import ru.talrifen.cards.SeriesValidator.ValidationType.DigitsValidation
import ru.talrifen.cards.SeriesValidator.ValidationType.LengthValidation
import ru.talrifen.cards.SeriesValidator.ValidationType.OptionalValidation
import ru.talrifen.cards.ModificationDocumentUseCase
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.EditDriverLicenseView
import ru.talrifen.cards.currentSession
import ru.talrifen.cards.logError
import ru.talrifen.cards.releaseSession
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.subscribeBy
import ru.tinkoff.mcp.domain.document.DocumentAlreadyExistsException
import ru.tinkoff.mcp.domain.document.LimitExceededException
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl
import ru.tinkoff.tisdk.utils.isEmpty

@InjectViewState
class EditDriverLicensePresenter(
    private val modificationDocumentUseCase: ModificationDocumentUseCase,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<EditDriverLicenseView>(deauthorizeUserUseCase) {

    /**
     * Stays false until a rejected save triggers revalidation, so until then name errors show only
     * for fields that already hold a value.
     */
    private var nameTouched = false
    /**
     * Read only in onPresenterReady, so a change after that call has no effect.
     */
    var deauthorizeOnDestroy = true

    /**
     * Stores the use case in the inherited children map under a fixed key.
     */
    init {
        this.children["KEY_DOCUMENT_USE_CASE"] = modificationDocumentUseCase
    }

    /**
     * Re-read on every access rather than cached.
     */
    private val driverUseCase: InputDriverUseCase
        get() = this.modificationDocumentUseCase.inputDriverUseCase

    /**
     * When deauthorizeOnDestroy is true, releases the current session as soon as the presenter is
     * ready.
     */
    override fun onPresenterReady() {
        if (this.deauthorizeOnDestroy) {
            releaseSession(currentSession())
        }
    }

    override fun applyFirstAttach(withViewState: Boolean) {
        super.applyFirstAttach(withViewState)
        // Without a view state no subscriptions are made at all.
        if (withViewState) {
            val nameValidation = driverUseCase.getNameStates()
                .subscribeOn(this.ioScheduler).observeOn(this.mainScheduler)
                .subscribe(this::onNameValidationComplete)
            addToDisposables(nameValidation, "nameValidation")
            // Emits only after both sources have emitted once, as Pair(licenseExists, status).
            val dataChanged = Observables.combineLatest(
                driverUseCase.observeInitialLicenseExists(),
                driverUseCase.getStateObservable()
            )
                .subscribeOn(this.ioScheduler).observeOn(this.mainScheduler)
                .subscribe(::onDataChanged)
            addToDisposables(dataChanged, "dataChanged")
            // forceProgress is false for ordinary updates, so an empty number alone can make
            // LengthValidation show progress.
            val seriesValidation = driverUseCase.getSeriesNumberStates()
                .subscribeOn(this.ioScheduler).observeOn(this.mainScheduler)
                .subscribe { onSeriesValidationComplete(it, false) }
            addToDisposables(seriesValidation, "seriesValidation")
            // Needs one value from each of the four sources, and firstOrError keeps only that
            // first combination.
            val initData = Observable.combineLatest(
                driverUseCase.observeSeriesChanged(),
                driverUseCase.getSeriesNumberStates(),
                driverUseCase.getNameStates(),
                driverUseCase.observeInitialLicenseExists(),
                InitialDataCombiner
            ).firstOrError().subscribe(::onInitialDataReceived)
            addToDisposables(initData)
        }
    }

    /**
     * isNumberEditable comes from observeSeriesChanged; when editMode is false the screen is
     * finished right away.
     */
    private fun onInitialDataReceived(bundle: InitBundle) {
        viewState.setHintVisible(bundle.isNumberEditable)
        viewState.showTitle(bundle.seriesNumber)
        bundle.name?.let {
            viewState.showWarning(it.lastName)
            viewState.showErrorMessage(it.firstName)
            viewState.showCarNumber(it.patronymic)
        }
        if (bundle.editMode) {
            viewState.setEmptyStateVisible(false)
        } else {
            viewState.finishScreen()
        }
        viewState.setLoading(bundle.editMode)
    }

    /**
     * Each flag is true only when the field is touched or already entered and its validation's
     * asBoolean() is false; for example, with nameTouched false and firstName null,
     * setSubmitEnabled gets false whatever the validation says.
     */
    private fun onNameValidationComplete(bundle: NameBundle) {
        val (name, validation) = bundle
        viewState.setSubmitEnabled((nameTouched || name?.firstName != null) && !validation.firstName.asBoolean())
        viewState.setCheckboxChecked((nameTouched || name?.lastName != null) && !validation.lastName.asBoolean())
        viewState.setErrorVisible((nameTouched || name?.patronymic != null) && !validation.patronymic.asBoolean())
    }

    private fun onRevalidationComplete(state: Pair<NameBundle, SeriesBundle>) {
        val (first, second) = state
        // Set before both handlers run so that errors also show for fields that are still empty.
        nameTouched = true
        onNameValidationComplete(first)
        onSeriesValidationComplete(second, true)
    }

    /**
     * The series value itself is ignored here; only validation, number and the flags decide the
     * result.
     */
    private fun onSeriesValidationComplete(bundle: SeriesBundle, forceProgress: Boolean) {
        val (_, validation) = bundle
        val optionalValidation = validation == OptionalValidation
        // OptionalValidation always sets the button enabled with true and leaves progress
        // visibility untouched.
        if (optionalValidation) {
            viewState.setButtonEnabled(optionalValidation)
        } else {
            // Example: nameTouched true, LengthValidation, number "12": this gives false, but with
            // forceProgress true it gives true.
            val cond1 =
                this.nameTouched && validation == LengthValidation && (bundle.number.isEmpty() || forceProgress)
            // DigitsValidation shows progress whatever nameTouched or the number is.
            val cond2 = validation == DigitsValidation
            viewState.setProgressVisible(cond1 || cond2)
        }
    }

    private fun onDataChanged(state: Pair<Boolean, InputDriverUseCase.Status>) {
        val (first, second) = state
        // Status changes are ignored unless an initial license exists.
        if (first) {
            viewState.setEmptyStateVisible(second.isEdited)
        }
    }

    /**
     * Success does nothing here, because the new state comes back through getSeriesNumberStates.
     */
    fun onSeriesNumberChanged(seriesNumber: String) {
        val series = driverUseCase.enterSeriesNumber(seriesNumber).subscribeOn(this.ioScheduler)
            .observeOn(this.mainScheduler).subscribeBy(onError = ::onCommonError)
        addToDisposables(series, "seriesChanged")
    }

    /**
     * Like onSeriesNumberChanged, only errors are handled; the validation result arrives through
     * getNameStates.
     */
    fun onNameChanged(lastName: String, firstName: String, patronymic: String) {
        val name = driverUseCase.enterName(lastName, firstName, patronymic)
            .subscribeOn(this.ioScheduler)
            .observeOn(this.mainScheduler)
            .subscribeBy(onError = ::onCommonError)
        addToDisposables(name, "nameChanged")
    }

    /**
     * Completion closes the screen; every error is routed through onDocumentSaveError.
     */
    fun onSaveClick() {
        val save = modificationDocumentUseCase.saveDocument()
            .subscribeOn(this.ioScheduler).observeOn(this.mainScheduler)
            .subscribeBy(onComplete = OnSaveClickSuccess(this), onError = OnSaveClickError(this))
        addToDisposables(save, "save")
    }

    fun onDocumentSaveError(error: Throwable) {
        when (error) {
            is DocumentAlreadyExistsException -> {
                viewState.setButtonEnabled(true)
            }
            is LimitExceededException -> {
                viewState.showSuccessMessage()
            }
            is DataInvalidException -> {
                // Takes one current combination of name and series states, then feeds both
                // handlers with nameTouched forced on.
                val revalidate = Observables.combineLatest(
                    driverUseCase.getNameStates(),
                    driverUseCase.getSeriesNumberStates()
                ).firstOrError()
                    .subscribeOn(this.ioScheduler).observeOn(this.mainScheduler)
                    .subscribe(this::onRevalidationComplete)
                addToDisposables(revalidate, "revalidateAll")
            }
            else -> {
                logError(EditDriverLicensePresenter::class.java.name, error.message, error)
                handleError(error)
            }
        }
    }

    /**
     * Casts to ModificationDocumentUseCaseImpl to reach deleteDriver; success closes the view.
     */
    fun onDeleteConfirmed() {
        addToDisposables(
            (modificationDocumentUseCase as ModificationDocumentUseCaseImpl).deleteDriver()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribeBy(onError = OnDeleteConfirmedError(this), onComplete = OnDeleteConfirmedSuccess(this))
        )
    }

    /**
     * Shared error path for input and delete failures, with logging before handleError.
     */
    internal fun onCommonError(it: Throwable) {
        logError(EditDriverLicensePresenter::class.java.name, it.message, it)
        handleError(it)
    }

    /**
     * Drops the series validation and keeps only its number and the entered name.
     */
    object InitialDataCombiner : Function4<Boolean, SeriesBundle, NameBundle, Boolean, InitBundle> {
        override fun apply(isNumberEditable: Boolean, series: SeriesBundle, name: NameBundle, editMode: Boolean) =
            InitBundle(isNumberEditable, series.number, name.entered, editMode)
    }

    data class InitBundle(
        val isNumberEditable: Boolean,
        val seriesNumber: String?,
        val name: Name?,
        val editMode: Boolean
    )

    /**
     * Signals that saved data failed validation, which switches the presenter into revalidation.
     */
    class DataInvalidException : Exception()
}

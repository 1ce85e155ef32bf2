/*
 * Ties a name input and a series/number input together into the editing of a driver license.
 * initialize seeds both sub use cases from the given license, then combines their states and
 * change flags into a Status (edited, valid) published through stateSubject. observeDriverLicense
 * builds a DriverLicense from the latest name and series, keeping the identifiers of the initial
 * license. getState and setState save and restore the nested states along with the initial
 * license, and stateSubject emits nothing until initialize has run.
 */
package ru.tinkoff.mcp.domain.document.modification

import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.BiFunction
import ru.talrifen.cards.CodeFormatValidator
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import ru.talrifen.cards.InputDriverUseCase
import ru.talrifen.cards.NameContracts
import ru.talrifen.cards.SeriesValidator
import io.reactivex.Observable
import ru.talrifen.cards.Optional
import io.reactivex.Scheduler
import ru.talrifen.cards.assertNotNull
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Name

class InputDriverUseCaseImpl(
        private val inputNameUseCase: InputNameUseCaseImpl,
        private val inputSeriesNumberUseCase: InputSeriesNumberUseCaseImpl,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler) : BaseUseCase(threadScheduler, postExecutionThread), InputDriverUseCase {

    /**
     * Emits true while either sub use case reports a change; combineLatest waits until both have
     * emitted at least once.
     */
    fun observeSeriesOrNameChanged(): Observable<Boolean> {
        return Observable.combineLatest(inputNameUseCase.changed,
                inputSeriesNumberUseCase.changed, ChangeFlagCombiner())
    }

    /**
     * Both inputs are cast to Boolean and the result is cast back to R, so non-Boolean values
     * throw ClassCastException.
     */
    private class ChangeFlagCombiner<T1, T2, R> : BiFunction<T1, T2, R> {
        override fun apply(T1: T1, T2: T2): R =
                (T1 as Boolean || T2 as Boolean) as R
    }

    /**
     * Runs for every combined emission set up in initialize; the status is valid only when the
     * series validation is RequiredValidation and firstName, lastName and patronymic all report
     * asBoolean() true.
     */
    private fun onNameOrSeriesUpdated(triple: Triple<NameContracts.NameBundle, SeriesValidator.SeriesBundle, Boolean>) {
        val (nameBundle, seriesBundle, nameOrSeriesChanged) = triple
        val isSeriesValid = seriesBundle.validation == SeriesValidator.ValidationType.RequiredValidation
        val isNameValid: Boolean = nameBundle.validationBundle.let { it.firstName.asBoolean() && it.lastName.asBoolean() && it.patronymic.asBoolean() }
        val isEdited = nameOrSeriesChanged
        stateSubject.onNext(InputDriverUseCase.Status(isEdited, isNameValid && isSeriesValid))
    }

    /**
     * Replays the latest Status to new subscribers; toSerialized keeps onNext calls from different
     * threads from overlapping.
     */
    private val stateSubject = BehaviorSubject.create<InputDriverUseCase.Status>().toSerialized()
    private val stateObservable: Observable<InputDriverUseCase.Status> = stateSubject

    private val seriesNumberStates = inputSeriesNumberUseCase.states
    private val seriesChanged =
        inputSeriesNumberUseCase.observeEditable
    private val nameStates = inputNameUseCase.states
    private val compositeDisposable = CompositeDisposable()
    /**
     * fromCallable reads state at each subscription, so the answer reflects the license set by the
     * latest initialize or setState, not the one present at construction.
     */
    private val initialLicenseExists = Observable.fromCallable { state.initialDriverLicense != null }

    /**
     * Volatile so that writes from setState and initialize are visible to the deferred callables
     * when they run on another thread.
     */
    @Volatile
    private var state: StateImpl = StateImpl()

    /**
     * Null is ignored; any other State must be a StateImpl or the cast throws. The saved nested
     * states are then pushed into both sub use cases.
     */
    override fun setState(state: State?) {
        if (state != null) {
            this.state = state as StateImpl
            inputNameUseCase.restoreState(this.state.inputNameUseCaseState)
            inputSeriesNumberUseCase.restoreState(this.state.inputSeriesUseCaseState)
        }
    }

    /**
     * Refreshes the nested snapshots inside the current StateImpl and returns that same instance
     * rather than a copy.
     */
    override fun getState(): State {
        with(state) {
            inputNameUseCaseState = inputNameUseCase.saveState()
            inputSeriesUseCaseState = inputSeriesNumberUseCase.saveState()
            return this
        }
    }

    override fun getStateObservable(): Observable<InputDriverUseCase.Status> = stateObservable

    override fun observeDriverLicense(): Observable<DriverLicense> =
            Observable.combineLatest(
                    inputNameUseCase.states,
                    inputSeriesNumberUseCase.states,
                    BiFunction<NameContracts.NameBundle, SeriesValidator.SeriesBundle, DriverLicense> {
                        nameBundle, seriesBundle -> createDriverLicense(nameBundle, seriesBundle)
                    })

    /**
     * Fails fast: a null number, or a series whose validation is not RequiredValidation, throws,
     * which ends the observeDriverLicense stream with an error. When an existing license is being
     * edited, its persistentId, serverId and subscription are carried over so the result stands
     * for the same record.
     */
    private fun createDriverLicense(nameBundle: NameContracts.NameBundle,
                                    seriesBundle: SeriesValidator.SeriesBundle): DriverLicense {
        val seriesNumber = seriesBundle.number
        assertNotNull(seriesNumber)
        check(seriesBundle.validation == SeriesValidator.ValidationType.RequiredValidation)
        with(DriverLicense(seriesNumber!!)) {
            name = nameBundle.entered?.copy()
            val initialDriverLicense = state.initialDriverLicense
            if (initialDriverLicense != null) {
                persistentId = initialDriverLicense.persistentId
                serverId = initialDriverLicense.serverId
                subscription = initialDriverLicense.subscription
            }
            return this
        }
    }

    override fun observeInitialLicenseOptional(): Observable<Optional<DriverLicense>> =
            Observable.fromCallable { Optional(state.initialDriverLicense) }

    override fun observeNameSeriesValid(): Observable<Boolean> =
            Observable.combineLatest(
                    inputNameUseCase.states,
                    inputSeriesNumberUseCase.states,
                    BiFunction<NameContracts.NameBundle, SeriesValidator.SeriesBundle, Boolean> {
                        nameBundle, seriesBundle ->
                        seriesBundle.validation == SeriesValidator.ValidationType.RequiredValidation
                                && nameBundle.validationBundle.let { it.firstName.asBoolean() && it.lastName.asBoolean() && it.patronymic.asBoolean() } })

    override fun observeInitialLicenseExists(): Observable<Boolean> = initialLicenseExists

    /**
     * Clears the previous subscription first, so a repeated call leaves only one pipeline feeding
     * stateSubject.
     */
    override fun initialize(license: DriverLicense?) {
        compositeDisposable.clear()
        with(state) { initialDriverLicense = license }
        val initialName: Name? = license?.name
        // let is called without ?., so a null license still runs this block and resets the initial
        // and entered name to null.
        initialName.let {
            inputNameUseCase.state2.initialName = initialName
            inputNameUseCase.state2.enteredName = initialName
            inputNameUseCase.updateEnteredName(inputNameUseCase.state2.enteredName)
        }
        val initialSeriesNumber = license?.seriesNumber
        initialSeriesNumber.let {
            inputSeriesNumberUseCase.state2.initialSeriesNumber = it
            inputSeriesNumberUseCase.state2.enteredSeriesNumber = it
            // A non-editable series skips input handling and publishes a validation result
            // directly: LengthValidation when there is no number, RequiredValidation when the
            // number passes CodeFormatValidator, and IllegalStateException otherwise.
            if (inputSeriesNumberUseCase.isEditable) {
                inputSeriesNumberUseCase.enterSeriesNumber(
                        inputSeriesNumberUseCase.state2.enteredSeriesNumber)
            } else {
                inputSeriesNumberUseCase.publishState(
                        if (it == null) {
                            SeriesValidator.ValidationType.LengthValidation
                        } else {
                            check(CodeFormatValidator.matches(it)) {
                                InputSeriesNumberUseCaseImpl::class.java.simpleName +
                                        " could be initialized with either null or valid series number."
                            }
                            SeriesValidator.ValidationType.RequiredValidation
                        })
            }
        }
        // Each combined emission of name state, series state and change flag becomes a Status
        // through onNameOrSeriesUpdated; the disposable is kept so that the next initialize can
        // drop it.
        compositeDisposable.add(
                Observable.combineLatest(inputNameUseCase.states,
                        inputSeriesNumberUseCase.states,
                        observeSeriesOrNameChanged(),
                        Function3 { t1, t2, t3 -> Triple(t1, t2, t3) })
                        .subscribe(::onNameOrSeriesUpdated))
    }

    override fun enterSeriesNumber(seriesNumber: String): Completable =
            inputSeriesNumberUseCase.enterSeriesNumberAsync(seriesNumber)

    override fun enterName(lastName: String, firstName: String, patronymic: String): Completable =
            inputNameUseCase.saveName(lastName, firstName, patronymic)

    override fun getSeriesNumberStates(): Observable<SeriesValidator.SeriesBundle> = seriesNumberStates

    override fun observeSeriesChanged(): Observable<Boolean> = seriesChanged

    override fun getNameStates(): Observable<NameContracts.NameBundle> = nameStates

    /**
     * Holds the sub use cases' snapshots, which only getState fills, plus the license passed to
     * initialize.
     */
    internal class StateImpl : State {
        var inputNameUseCaseState: State? = null
        var inputSeriesUseCaseState: State? = null
        var initialDriverLicense: DriverLicense? = null
    }
}

/*
 * Keeps a person's entered name in a replaceable state object and republishes it with per-field
 * regex validation whenever it changes. saveName and updateEnteredName write into state2 and then
 * call publishState, which emits a NameBundle on states and, on changed, whether the entered name
 * differs from initialName. restoreState swaps in saved state and republishes, and saveState
 * returns the live state2 object itself.
 */
package ru.tinkoff.mcp.domain.document.modification

import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.NameContracts
import io.reactivex.Observable
import ru.talrifen.cards.RegexUtils
import io.reactivex.Scheduler
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.data.config.configs.ValidationConfigImpl
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.document.Name

class InputNameUseCaseImpl(
        private val configRepository: ConfigRepository,
        ioScheduler: Scheduler,
        mainScheduler: Scheduler
) : BaseUseCase(ioScheduler, mainScheduler), NameContracts {

    /**
     * Casts on every read, so publishState requires the repository to be a ConfigRepositoryImpl;
     * any other implementation throws ClassCastException.
     */
    val validationConfig get() = (configRepository as ConfigRepositoryImpl).validationConfig

    /**
     * Serialized, so onNext from several threads is delivered one at a time, and a new subscriber
     * at once receives the last bundle.
     */
    private val stateSubject = BehaviorSubject.create<NameContracts.NameBundle>().toSerialized()

    val states: Observable<NameContracts.NameBundle> = stateSubject

    private val changedSubject = BehaviorSubject.create<Boolean>().toSerialized()

    val changed: Observable<Boolean> = changedSubject

    override fun restoreState(state: State?) {
        // A null state keeps the current state2 but still republishes; a State of another class
        // throws ClassCastException.
        if (state != null) state2 = state as StateImpl
        publishState()
    }

    override fun saveState(): State = state2

    fun publishState() {
        // With no entered name no regex runs: first and last name are reported Invalid and
        // patronymic Valid.
        stateSubject.onNext(NameContracts.NameBundle(
                entered = state2.enteredName,
                validationBundle = state2.enteredName?.let {
                    // A null field is tested as an empty string, and each configured validator
                    // must be non-null or !! throws.
                    NameContracts.NameValidation(
                            firstName = RegexUtils.matches(it.firstName.orEmpty(), (validationConfig as ValidationConfigImpl).firstNameValidator!!.regexp).let(Validation.Companion::fromBoolean),
                            lastName = RegexUtils.matches(it.lastName.orEmpty(), (validationConfig as ValidationConfigImpl).lastNameValidator!!.regexp).let(Validation.Companion::fromBoolean),
                            patronymic = RegexUtils.matches(it.patronymic.orEmpty(), (validationConfig as ValidationConfigImpl).patronymicValidator!!.regexp).let(Validation.Companion::fromBoolean)
                    )
                } ?: NameContracts.NameValidation(
                        firstName = Validation.Invalid,
                        lastName = Validation.Invalid,
                        patronymic = Validation.Valid
                )
        ))
        // Compared with Name equality, so a null initialName and a non-null entry emit true.
        changedSubject.onNext(state2.initialName != state2.enteredName)
    }

    override fun saveName(lastName: String, firstName: String, patronymic: String): Completable {
        // Runs only on subscription, and any exception thrown inside the action reaches the
        // subscriber as onError.
        return Completable.fromAction {
            val name = Name.create(lastName, firstName, patronymic)
            updateEnteredName(name)
        }
    }

    fun updateEnteredName(name: Name?) {
        // A null name clears the entry, which publishState then reports with the default
        // validation.
        state2.enteredName = name?.copy()
        publishState()
    }

    /**
     * Saved and restored as a whole; initialName is the baseline the changed flag compares
     * against.
     */
    class StateImpl : State {
        var enteredName: Name? = null
        var initialName: Name? = null
    }

    /**
     * Volatile makes a swap of the whole state object visible across threads; the fields inside
     * are plain vars.
     */
    @Volatile
    var state2 = StateImpl()
}

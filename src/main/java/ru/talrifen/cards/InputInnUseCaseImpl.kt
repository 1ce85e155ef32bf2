/*
 * Keeps the entered INN in a mutable state object and publishes it, with a validity flag, as a
 * stream of bundles. restoreState and updateInn both change the state and then call
 * dispatchInnChanged. That method builds a fresh bundle and pushes it into the subject behind
 * stateObservable. createState returns the current state for saving.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.data.config.configs.ValidationConfigImpl
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.inn.StateImpl
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class InputInnUseCaseImpl(
        private val configRepository: ConfigRepository,
        ioScheduler:Scheduler,
        mainScheduler:Scheduler
) : BaseUseCase(ioScheduler, mainScheduler), InnContract, InputInnUseCase {
    /**
     * Serialized so onNext from the io scheduler and from restoreState cannot interleave;
     * BehaviorSubject replays the last bundle to late subscribers.
     */
    private val stateSubject = BehaviorSubject.create<InnContract.InnBundle>().toSerialized()
    override val stateObservable: Observable<InnContract.InnBundle> = stateSubject
    /**
     * Volatile so that a state replaced by restoreState on one thread is seen by readers on
     * another.
     */
    @Volatile
    private var state=StateImpl()
    /**
     * A null state is ignored and nothing is emitted; any non-null state must be a StateImpl or
     * the cast throws.
     */
    override fun restoreState(state: State?) {
        if (state!=null) {
            this.state = state as StateImpl
            dispatchInnChanged()
        } 
    }
    
    /**
     * Returns the live object, not a copy, so a later updateInn changes it unless restoreState has
     * replaced it.
     */
    override fun createState(): State? = state
    /**
     * A null number skips the regex and yields Validation.fromBoolean(false). A non-null one
     * requires the repository to be a ConfigRepositoryImpl whose validation config is a
     * ValidationConfigImpl with an innValidator.
     */
    override fun dispatchInnChanged() {
        stateSubject.onNext(
                InnContract.InnBundle(
                        state.enteredInn,
                        Validation.fromBoolean(state.enteredInn?.let {
                            RegexUtils.matches(inn = it, regexp = (configRepository as ConfigRepositoryImpl)
                                    .validationConfig
                                    .let { it as ValidationConfigImpl }
                                    .innValidator!!
                                    .regexp)
                        } ?: false)
                )
        )
    }

    /**
     * Nothing runs until the Completable is subscribed; the new number replaces the old one and a
     * fresh bundle is emitted.
     */
    override fun updateInn(number: String) : Completable {
        return Completable.fromAction {
            state.enteredInn=number
            dispatchInnChanged()
        }
    }
}

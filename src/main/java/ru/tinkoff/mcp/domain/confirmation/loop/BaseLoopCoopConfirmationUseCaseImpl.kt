/*
 * Holds one confirmation value in a saveable StateImpl and tells the listener whether a usable
 * value is present. submitValue stores the value first and then asks the overridable
 * hasConfirmationValue, so subclasses can change what counts as ready.
 */
package ru.tinkoff.mcp.domain.confirmation.loop

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.LoopCoopConfirmationContract
import ru.talrifen.cards.LoopConfirmationListener
import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.common.State

internal abstract class BaseLoopCoopConfirmationUseCaseImpl(
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), LoopCoopConfirmationContract {

    @Volatile
    private var state: StateImpl = StateImpl()

    var listener: LoopConfirmationListener? = null

    override fun saveState(): State {
        return state
    }

    override fun restoreState(savedState: State?) {
        if (savedState != null) {
            // A null savedState is ignored; a State of another type makes this cast throw.
            this.state = savedState as StateImpl
        }
    }

    open fun getConfirmationValue(): String? {
        return state.confirmationValue
    }

    open fun hasConfirmationValue(): Boolean {
        val confirmationValue = getConfirmationValue()
        // An empty string counts as no value, so submitValue("") triggers
        // onConfirmationValueCleared.
        return !confirmationValue.isNullOrEmpty()
    }

    open fun submitValue(value: String) {
        state.confirmationValue = value
        if (hasConfirmationValue()) {
            listener?.onConfirmationValueReady()
        } else {
            listener?.onConfirmationValueCleared()
        }
    }

    class StateImpl : State {
        var confirmationValue: String? = null
    }
}

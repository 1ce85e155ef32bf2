package ru.tinkoff.mcp.domain.confirmation.threeds

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.ConfigRepository
import io.reactivex.Scheduler
import ru.talrifen.cards.ThreeDSConfirmationContract
import ru.talrifen.cards.ThreeDSecureConfirmationUseCaseImpl
import ru.tinkoff.mcp.domain.common.State

abstract class BaseThreeDSConfirmtionUseCaseImpl(
    protected val configRepository: ConfigRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), ThreeDSConfirmationContract {

    @Volatile
    private var state: StateImpl = StateImpl()
    open var listener: ThreeDSConfirmationContract.Listener? = null

    override fun saveState(): State {
        return state
    }

    /**
     * A null saved state keeps the current one; another State type throws ClassCastException.
     */
    override fun restoreState(savedState: State?) {
        if (savedState != null) {
            this.state = savedState as StateImpl
        }
    }

    open class StateImpl : State {
        var paResValue: String? = null
    }

    /**
     * The transaction status argument is not used; the handler always receives "cres", and the
     * cast throws unless this is a ThreeDSecureConfirmationUseCaseImpl.
     */
    open fun submitTransactionStatus(transactionStatus: String) {
        // The handler, held by the concrete implementation, always receives the fixed "cres" value.
        (this as ThreeDSecureConfirmationUseCaseImpl).handler.confirm("cres")
    }

    open fun submitPaRes(paRes: String) {
        // Only the first non-empty PaRes is stored and confirmed; later submissions are ignored
        // until the stored value is cleared.
        if (state.paResValue.isNullOrEmpty()) {
            state.paResValue = paRes
            (this as ThreeDSecureConfirmationUseCaseImpl).handler.confirm(paRes)
        }
    }
}

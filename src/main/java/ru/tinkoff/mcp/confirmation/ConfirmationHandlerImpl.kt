/*
 * Base for confirmation handlers that put off injecting dependencies until first use. Confirming,
 * declining and reading or writing state each call injectDependencies at most once through a
 * shared flag, then pass on to confirmInner, declineInner or innerState.
 */
package ru.tinkoff.mcp.confirmation

import ru.talrifen.cards.ConfirmationResultListener
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.confirmation.Confirmation

abstract class ConfirmationHandlerImpl<T : Confirmation>(
    override val confirmation: T
) : ConfirmationHandler<T> {

    abstract fun injectDependencies()

    private var isDependenciesInjected = false

    override var listener: ConfirmationResultListener? = null

    private fun injectDependenciesIfNeed() {
        if (!isDependenciesInjected) {
            injectDependencies()
            isDependenciesInjected = true
        }
    }

    final override fun confirm(confirmValue: String) {
        injectDependenciesIfNeed()
        confirmInner(confirmValue)
    }

    abstract fun confirmInner(confirmValue: String)

    override fun decline() {
        injectDependenciesIfNeed()
        declineInner()
    }

    /**
     * Does nothing by default, so unless a subclass overrides it, decline only triggers the
     * injection.
     */
    open fun declineInner() {
    }

    /**
     * Subclasses store the state here, and callers reach it through state so that injection has
     * already run.
     */
    abstract var innerState: State?
    final override var state: State?
        get() {
            injectDependenciesIfNeed()
            return innerState
        }
	    set(value) {
		    injectDependenciesIfNeed()
		    innerState = value
	    }
}

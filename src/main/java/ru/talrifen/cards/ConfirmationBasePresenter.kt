/*
 * Base presenter for confirmation flows. Assigning a confirmation handler wraps it in a
 * ConfirmationStateDelegate and registers that delegate as the "confirmation" child.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.Confirmation

abstract class ConfirmationBasePresenter<C : Confirmation, V : BaseMvpView>(
        deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<V>(deauthorizeUserUseCase) {

    private lateinit var useCaseAdapter: ConfirmationStateDelegate<C>

    /**
     * Reading this before the first assignment throws, because the lateinit delegate is not yet
     * set. Each assignment replaces both the delegate and the child entry.
     */
    var confirmationHandler: ConfirmationHandler<C>
        get() = useCaseAdapter.confirmationHandler
        set(value) {
            useCaseAdapter = ConfirmationStateDelegate(value)
            children["confirmation"] = useCaseAdapter
        }

    open fun onCleared() {
    }
}

/*
 * Exposes a ConfirmationHandler's state through the StatefulComponent interface. Every read and
 * write goes straight to the handler's state property, so the delegate keeps no copy of its own.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.confirmation.Confirmation

internal class ConfirmationStateDelegate<T : Confirmation> : StatefulComponent {

    val confirmationHandler: ConfirmationHandler<T>

    constructor(confirmationHandler: ConfirmationHandler<T>) {
        this.confirmationHandler = confirmationHandler
    }

    override fun getState(): State? {
        return confirmationHandler.state
    }

    override fun setState(state: State?) {
        confirmationHandler.state = state
    }

    /**
     * The delegate holds nothing of its own to release, so dispose does nothing.
     */
    override fun dispose() {
    }
}

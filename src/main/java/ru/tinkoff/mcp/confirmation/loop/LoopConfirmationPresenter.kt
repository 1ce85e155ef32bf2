/*
 * Loop confirmation presenter that keeps all behaviour of BaseLoopConfirmationPresenter for
 * LoopConfirmationView and only makes onResend a no-op, which matches the activity's empty
 * setResendEnabled.
 */
package ru.tinkoff.mcp.confirmation.loop

import moxy.InjectViewState

import ru.talrifen.cards.BaseLoopConfirmationPresenter
import ru.talrifen.cards.LoopConfirmationView
import ru.talrifen.cards.LoopConfirmationUseCase
import ru.talrifen.cards.DeauthorizeUserUseCase

@InjectViewState
class LoopConfirmationPresenter(confirmationUseCase: LoopConfirmationUseCase, deauthorizeUserUseCase: DeauthorizeUserUseCase)
    : BaseLoopConfirmationPresenter<LoopConfirmationView>(confirmationUseCase, deauthorizeUserUseCase) {

    override fun onResend() {
        //do nothing
    }

}

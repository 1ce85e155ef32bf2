package ru.tinkoff.mcp.confirmation.threeds

import moxy.InjectViewState

import ru.talrifen.cards.BaseThreeDSecurePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.ThreeDSConfirmationView
import ru.talrifen.cards.ThreeDSecureConfirmationUseCase

/**
 * All behaviour comes from BaseThreeDSecurePresenter; this class only fixes the view type to
 * ThreeDSConfirmationView.
 */
@InjectViewState
class ThreeDSConfirmationPresenter(confirmationUseCase: ThreeDSecureConfirmationUseCase, deauthorizeUserUseCase: DeauthorizeUserUseCase)
    : BaseThreeDSecurePresenter<ThreeDSConfirmationView>(confirmationUseCase, deauthorizeUserUseCase)

package ru.tinkoff.mcp.confirmation.threeds

import moxy.InjectViewState

import ru.talrifen.cards.BaseThreeDSecurePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.QuadStringView
import ru.talrifen.cards.ThreeDSecureConfirmationUseCase

/**
 * All behaviour comes from BaseThreeDSecurePresenter; this class only fixes the view type to
 * QuadStringView.
 */
@InjectViewState
class ThreeDSConfirmationPresenter(confirmationUseCase: ThreeDSecureConfirmationUseCase, deauthorizeUserUseCase: DeauthorizeUserUseCase)
    : BaseThreeDSecurePresenter<QuadStringView>(confirmationUseCase, deauthorizeUserUseCase)

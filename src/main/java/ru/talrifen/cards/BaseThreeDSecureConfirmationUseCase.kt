package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureConfirmation

interface BaseThreeDSecureConfirmationUseCase : ScreenView {

    fun setViewListener(listener: ConfirmationCallback2?)

    fun handleConfirmation(handler: ConfirmationHandler<ThreeDSecureConfirmation>)
}

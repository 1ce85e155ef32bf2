/*
 * Contract for handling a 3-D Secure confirmation: a screen sets a nullable result listener, then
 * hands over the confirmation handler.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureConfirmation

interface BaseThreeDSecureConfirmationUseCase : ScreenView {

    fun setViewListener(listener: ConfirmationResultListener?)

    fun handleConfirmation(handler: ConfirmationHandler<ThreeDSecureConfirmation>)
}

/*
 * Extends BaseContract so a resend-unavailable error goes to onError by default.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.ResendConfirmationCodeUnavailableException

interface CodeConfirmationListener : BaseContract {

    fun showResendError(error: ResendConfirmationCodeUnavailableException) = onError(error)
}

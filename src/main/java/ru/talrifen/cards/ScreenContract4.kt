package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.ResendConfirmationCodeUnavailableException

interface ScreenContract4 : BaseContract {

    fun showResendError(error: ResendConfirmationCodeUnavailableException) = onError(error)
}

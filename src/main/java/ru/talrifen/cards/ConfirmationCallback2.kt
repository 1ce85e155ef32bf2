package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException

interface ConfirmationCallback2 : BaseContract {

    fun onConfirmed()

    fun onFailed(e: FailedConfirmationException)
}

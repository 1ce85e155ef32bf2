/*
 * Extends BaseContract with two outcome handlers, and only the failure handler receives an
 * exception.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException

interface ConfirmationResultListener : BaseContract {

    fun onConfirmed()

    fun onFailed(e: FailedConfirmationException)
}

/*
 * Declares a listener setter plus saving and restoring State; restore accepts null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State

interface CodeConfirmationContract {

    fun setViewListener(listener: ConfirmationResultListener)

    fun saveState(): State

    fun restoreState(savedState: State?)
}

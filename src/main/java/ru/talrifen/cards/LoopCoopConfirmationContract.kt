/*
 * Contract for saving state into a State object and restoring from one, which may be null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State

interface LoopCoopConfirmationContract {

    fun saveState(): State

    fun restoreState(savedState: State?)
}

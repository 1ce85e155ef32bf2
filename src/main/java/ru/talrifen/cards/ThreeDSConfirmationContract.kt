/*
 * Saves and restores a State for ThreeDS confirmation; Listener has no members.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State

interface ThreeDSConfirmationContract {

    fun saveState(): State

    fun restoreState(savedState: State?)

    interface Listener
}

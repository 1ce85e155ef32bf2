package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State

interface CodeConfirmationContract {

    fun setViewListener(listener: ConfirmationCallback2)

    fun saveState(): State

    /**
     * savedState may be null, so implementations must handle a missing state.
     */
    fun restoreState(savedState: State?)
}

package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State

interface CodeConfirmationContract {

    fun setViewListener(listener: CodeConfirmationCallback)

    fun saveState(): State

    fun restoreState(savedState: State?)
}

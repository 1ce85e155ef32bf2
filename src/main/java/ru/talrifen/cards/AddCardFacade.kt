package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State

interface AddCardFacade {

    fun setState(state: State?)

    fun getState(): State
}

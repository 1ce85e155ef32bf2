/*
 * Stateful component contract; setState accepts null and getState never returns null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State

interface AddCardFacade : StatefulComponent {

    override fun setState(state: State?)

    override fun getState(): State
}

/*
 * Components that can be disposed and can get or set a nullable State.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State

interface StatefulComponent {

    fun dispose()

    fun getState(): State?

    fun setState(state: State?)
}

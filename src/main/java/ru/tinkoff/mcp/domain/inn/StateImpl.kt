/*
 * Mutable State holder for an entered INN, null until set.
 */
package ru.tinkoff.mcp.domain.inn

import ru.tinkoff.mcp.domain.common.State

class StateImpl : State {
  var enteredInn: String? = null
}

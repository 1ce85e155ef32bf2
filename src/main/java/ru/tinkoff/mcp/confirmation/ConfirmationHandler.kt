/*
 * Defines a serializable handler that holds one confirmation, reports to an optional listener,
 * keeps a nullable state, and confirms or declines.
 */
package ru.tinkoff.mcp.confirmation

import java.io.Serializable

import ru.talrifen.cards.ConfirmationResultListener
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.confirmation.Confirmation

interface ConfirmationHandler<T : Confirmation> : Serializable {
	var listener: ConfirmationResultListener?
	val confirmation: T
	var state: State?

	fun confirm(confirmValue: String)
	fun decline()
}

/*
 * Stateful contract for a LoopConfirmation flow. It holds an optional callback and listener, the
 * shown confirmation value and an attached ConfirmationHandler, and it takes submitted values and
 * reports whether they are valid.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.LoopConfirmation

interface LoopConfirmationUseCase : StatefulComponent {

    var callback: ConfirmationResultListener?

    var listener: ConfirmationListener?

    val shownConfirmationValue: String?

    val handler: ConfirmationHandler<LoopConfirmation>

    fun setShownConfirmationValue(value: String?)

    fun attachHandler(handler: ConfirmationHandler<LoopConfirmation>)

    fun submitValue(value: String)

    fun isValid(): Boolean

    fun getConfirmationValue(): String?
}

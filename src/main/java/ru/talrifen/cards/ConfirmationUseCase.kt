/*
 * Lets a caller attach a ConfirmationHandler for CodeConfirmation requests.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.CodeConfirmation

interface ConfirmationUseCase {

    fun attachHandler(handler: ConfirmationHandler<CodeConfirmation>)
}

/*
 * Resends a confirmation code, or confirms a code and returns a result of the requested class.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.Confirmation

interface ConfirmationService {

    fun resendCode(confirmation: Confirmation): Unit

    fun <T> confirm(clazz: Class<T>, confirmation: Confirmation, code: String, additionalArgs: Map<String, String>): T
}

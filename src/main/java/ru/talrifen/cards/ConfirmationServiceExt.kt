/*
 * Calls confirm with an empty map of extra arguments.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.Confirmation

fun <T> ConfirmationService.confirmAs(clazz: Class<T>, confirmation: Confirmation, code: String): T =
    confirm(clazz, confirmation, code, emptyMap())

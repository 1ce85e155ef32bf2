/*
 * Lists the fines that failed in a group payment; an empty list throws IllegalStateException.
 */
package ru.tinkoff.mcp.domain.fine.payment

import ru.tinkoff.mcp.domain.fine.Fine

class GroupPayException(val failedFines: List<Fine>) : Exception() {

    init {
        if (failedFines.isEmpty()) {
            throw IllegalStateException("Fine list can not be empty in group pay")
        }
    }
}

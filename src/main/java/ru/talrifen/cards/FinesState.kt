/*
 * A closed set of states in which only HasFines carries data: documents paired with their list of
 * Fine.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine

sealed class FinesState {
    object Loading : FinesState()
    object Initial : FinesState()
    data class HasFines(
        val documents: Documents,
        val list: List<Fine>,
    ) : FinesState()
}

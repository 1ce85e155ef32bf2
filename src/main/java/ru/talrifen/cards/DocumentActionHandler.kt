/*
 * Callback contract for handing a receiver a newly received list of fines.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine

interface DocumentActionHandler {

    fun onNewFinesReceived(fines: List<Fine>)
}

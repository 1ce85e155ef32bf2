/*
 * Callbacks through which an act search reports a found fine, an error, no result or a search
 * still running.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine

interface ActSearchListener {

    fun onFineFound(fine: Fine)

    fun onError(error: Throwable)

    fun penaltyNotFound()

    fun backgroundSearchInProgress()
}

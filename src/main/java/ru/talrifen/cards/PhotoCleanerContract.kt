/*
 * A documents use-case listener that also deletes photos for a list of fines.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine

interface PhotoCleanerContract : DocumentsUseCase.Listener {

    fun deletePhotosForFines(fines: List<Fine>)
}

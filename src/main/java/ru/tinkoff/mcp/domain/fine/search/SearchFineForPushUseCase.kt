/*
 * Contract for looking up one fine by UIN and subscription in either unpaid or paid mode,
 * returning null when there is no result.
 */
package ru.tinkoff.mcp.domain.fine.search

import ru.talrifen.cards.FineDocuments
import ru.talrifen.cards.StatefulComponent

interface SearchFineForPushUseCase : StatefulComponent {

    enum class Mode {
        UNPAID,
        PAID
    }

    fun searchFine(fineUin: String, subscriptionId: String, searchMode: Mode): FineDocuments?
}

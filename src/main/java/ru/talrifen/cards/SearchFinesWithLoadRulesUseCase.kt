package ru.talrifen.cards

import io.reactivex.Observable

/**
 * Fines-list container source: the user's documents split into pages, and the unpaid fines count.
 */
interface SearchFinesWithLoadRulesUseCase {

    fun searchFinesOnAllDocuments(): Observable<Data>

    fun unpaidFinesCount(): Observable<Int>

    fun dispose()

    /**
     * documents holds them all and documentsForUI holds the same set split into pages; the count
     * may be null.
     */
    class Data(
        val documents: Documents,
        val documentsForUI: List<Documents>,
        val unpaidFinesCount: Int?,
        val isPayAllFinesEnabled: Boolean
    )
}

/*
 * Callable that applies a merge result to the fine repository.
 */
package ru.tinkoff.mcp.domain.fine.search

import ru.talrifen.cards.SearchFinesUseCase

internal class MergedFinesPersistence(
    private val searchFinesUseCase: SearchFinesUseCase,
    private val mergedFines: SearchFinesUseCase.MergedFines,
) : () -> Unit {

    override fun invoke() {
        // Deletions run before saves, so a fine that appears in both lists ends up saved.
        searchFinesUseCase.fineRepository.deleteFines(mergedFines.finesToDelete)
        searchFinesUseCase.fineRepository.saveFines(mergedFines.finesToSave)
    }
}

package ru.tinkoff.mcp.domain.fine.search

import ru.talrifen.cards.SearchFinesUseCaseImpl

internal class MergedFinesPersistence(
    private val searchFinesUseCase: SearchFinesUseCaseImpl,
    private val mergedFines: SearchFinesUseCaseImpl.MergedFines,
) : () -> Unit {

    /**
     * Deletes run before saves, so a fine in both lists ends up saved.
     */
    override fun invoke() {
        searchFinesUseCase.fineRepository.deleteFines(mergedFines.finesToDelete)
        searchFinesUseCase.fineRepository.saveFines(mergedFines.finesToSave)
    }
}

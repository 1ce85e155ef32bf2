/*
 * Resolves one fine by the entered resolution, which must be set beforehand or call() throws. A
 * fine already stored locally is refreshed through the search-fines use case, blocking until done,
 * and picked from the result by resolution; an unknown one is fetched from the fine service, which
 * also supplies the edit-attached-driver flag.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl
import java.util.concurrent.Callable
import ru.tinkoff.mcp.data.fine.FineServiceImpl

class ActSearchTask(private val actSearchUseCase: ActSearchUseCaseImpl) : Callable<FineHolder> {

    override fun call(): FineHolder {
        val fineHolder = FineHolder()
        val userEnteredResolution = actSearchUseCase.enteredResolution!!
        val databaseFine = actSearchUseCase.fineRepository.getFineByResolution(userEnteredResolution)
        if (databaseFine != null) {
            val finesList = listOf(databaseFine)
            fineHolder.setFine((actSearchUseCase.searchFinesUseCase as SearchFines).updateFinesFromServer(finesList).blockingGet()[userEnteredResolution])
        } else {
            val serverFineHolder = (actSearchUseCase.fineService as FineServiceImpl).fetchFineResult(userEnteredResolution)
            fineHolder.setFine(serverFineHolder.fine)
            fineHolder.isEditAttachedDriver = serverFineHolder.editAttachedDriver
        }
        return fineHolder
    }

}

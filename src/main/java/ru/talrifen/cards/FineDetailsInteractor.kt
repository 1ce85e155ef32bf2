/*
 * Finds a fine by resolution number and pairs it with a vehicle asset looked up by its
 * subscription id.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.FineRepositoryImpl
import io.reactivex.Scheduler

class FineDetailsInteractor(
    val fineRepository: FineRepository,
    val documentRepository: DocumentRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), FineDetailsUseCase {

    /**
     * Returns null when no fine is found; the asset is null when subscriptionId is null.
     */
    fun getFineDetails(fineUin: String) =
        (fineRepository as FineRepositoryImpl).getFineByResolution(fineUin)
            ?.let { fine -> FineDocuments(fine, fine.subscriptionId?.let { documentRepository.findVehicleAsset(it) }) }
}

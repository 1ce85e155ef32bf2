/*
 * Derives fines data from the stream of stored documents. Each emission is mapped through
 * SearchFinesOnAllDocuments, which receives this use case. A second stream switches to the fines
 * of the latest documents' subscriptions and counts the unpaid ones. The helpers split documents
 * into UI pages, compare pages by persistent ids, and pick the first page that has unpaid fines.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import io.reactivex.Scheduler
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.domain.SearchFinesOnAllDocuments

/**
 * Maps every change of the stored documents through SearchFinesOnAllDocuments, which starts the
 * fines sync for new documents, and counts the unpaid fines of the stored documents.
 */
class AppSearchFinesWithLoadRulesUseCase internal constructor(
    val searchFinesUseCase: SearchFines,
    private val documentRepository: DocumentRepository,
    private val fineRepository: FineRepository,
    internal val configRepository: ConfigRepositoryImpl,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), SearchFinesWithLoadRulesUseCase {

    /**
     * Volatile, so a value written on one scheduler thread is seen by readers on other threads. It
     * is null until first set.
     */
    @Volatile
    var previousDocuments: Documents? = null

    override fun searchFinesOnAllDocuments(): Observable<SearchFinesWithLoadRulesUseCase.Data> =
        documentRepository.observeDocuments()
            .toObservable()
            .map(SearchFinesOnAllDocuments(this))

    /**
     * switchMap drops the fines stream of the previous document set whenever the documents change,
     * so the count follows the newest documents.
     */
    override fun unpaidFinesCount(): Observable<Int> =
        documentRepository.observeDocuments()
            .toObservable()
            .switchMap { fineRepository.observeFinesBySubscriptions(it.subscriptions.toMutableList()) }
            .map { fines -> fines.count { !it.isPaid } }

    /**
     * One page per vehicle, then one page with the driver's licences.
     */
    fun splitDocuments(documents: Documents): List<Documents> {
        // Example: two vehicles and one licence give three pages. No vehicles and no licences give
        // an empty list.
        val pages = documents.vehicles.map { Documents(vehicles = listOf(it)) }.toMutableList()
        if (documents.drivers.isNotEmpty()) {
            pages += Documents(drivers = documents.drivers)
        }
        return pages
    }

    /**
     * Ids are compared in order, so the same vehicles listed in a different order count as
     * different.
     */
    fun isSameDocument(first: Documents, second: Documents): Boolean =
        first.vehicles.map { it.persistentId } == second.vehicles.map { it.persistentId } &&
            first.drivers.map { it.persistentId } == second.drivers.map { it.persistentId }

    /**
     * The index of the first of the given pages that holds unpaid fines in the local store (0 when none does):
     * the page the fines tab selects.
     */
    fun countUnpaidFines(documentsForUI: List<Documents>): Int =
        documentsForUI.indexOfFirst { page ->
            fineRepository.observeFinesBySubscriptions(page.subscriptions.toMutableList())
                .blockingFirst()
                .any { !it.isPaid }
        }.coerceAtLeast(0)
}

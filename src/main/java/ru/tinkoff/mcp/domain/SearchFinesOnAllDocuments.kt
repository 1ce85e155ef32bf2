/*
 * Turns each new documents snapshot into UI data and chooses which fine searches to start by
 * comparing it with the snapshot stored on the receiver. An empty snapshot yields an empty result,
 * and the first non-empty one syncs unpaid fines for all documents. Later snapshots are compared
 * with the previous one group by group using isSameDocument, and only the newly added groups are
 * searched. Background work is started fire-and-forget on the receiver's thread scheduler, so the
 * returned Data never waits for it.
 */
package ru.tinkoff.mcp.domain

import ru.talrifen.cards.AppSearchFinesWithLoadRulesUseCase
import ru.talrifen.cards.AppUtils.subscribeAndForget
import ru.talrifen.cards.Documents
import ru.talrifen.cards.SearchFinesWithLoadRulesUseCase
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset

/**
 * Синхронизирует штрафы по документам. При первой загрузке документов запускает синхронизацию
 * неоплаченных штрафов, при появлении новых документов ищет штрафы только по ним.
 */
internal class SearchFinesOnAllDocuments(
    private val receiver: AppSearchFinesWithLoadRulesUseCase,
) : (Documents) -> SearchFinesWithLoadRulesUseCase.Data {
    override fun invoke(documents: Documents): SearchFinesWithLoadRulesUseCase.Data {
        val isPayAllFinesEnabled = receiver.configRepository.featuresConfig.isPayAllFinesEnabled()

        val prevDocuments = receiver.previousDocuments
        // Stored before branching, so the next call compares against this snapshot whichever
        // branch runs, including the empty one.
        receiver.previousDocuments = documents

        return if (documents.hasNoDocuments()) {
            // Документов нет, штрафы не ищем
            SearchFinesWithLoadRulesUseCase.Data(
                documents = documents,
                documentsForUI = listOf(),
                unpaidFinesCount = 0,
                isPayAllFinesEnabled,
            )
        } else if (prevDocuments == null || prevDocuments.hasNoDocuments()) {
            // A missing or empty previous snapshot counts as a first load.
            val documentsForUI = receiver.splitDocuments(documents)

            val unpaidFinesCount = receiver.countUnpaidFines(documentsForUI)
            // Not awaited: the count was taken before this sync started, so it does not include
            // this sync's outcome.
            receiver.searchFinesUseCase.syncUnpaidFinesFromDocuments()
                .subscribeOn(receiver.threadScheduler)
                .subscribeAndForget()

            SearchFinesWithLoadRulesUseCase.Data(
                documents = documents,
                documentsForUI = documentsForUI,
                unpaidFinesCount = unpaidFinesCount,
                receiver.configRepository.featuresConfig.isPayAllFinesEnabled(),
            )
        } else {
            val currentDocumentsForUI = receiver.splitDocuments(documents)
            val prevDocumentsForUI = receiver.splitDocuments(prevDocuments)

            // Собираем документы, которых не было в предыдущем списке, и запоминаем индекс
            // последнего из них. Если таких нет, проверяем, были ли документы удалены.
            var indexOfAddedDoc: Int? = null
            val docsWithoutPrevResults = mutableListOf<Documents>()
            // Each current group is matched against every previous group, so the cost grows with
            // the product of both sizes.
            currentDocumentsForUI.forEachIndexed { index, current ->
                val previous = prevDocumentsForUI.find { previous ->
                    receiver.isSameDocument(
                        current,
                        previous,
                    )
                }
                if (previous == null) {
                    docsWithoutPrevResults.add(current)
                    // Overwritten on each miss, so it ends as the index of the last unmatched
                    // group; for example, current [A, B, C] against previous [A, C] gives B at
                    // index 1.
                    indexOfAddedDoc = index
                }
            }

            if (docsWithoutPrevResults.isNotEmpty()) {
                val secondRequest = SecondSearchFinesCallback(receiver)

                // All new groups are flattened into a single search request.
                val vehicleAssets = mutableListOf<VehicleAsset>()
                val driverLicenses = mutableListOf<DriverLicense>()
                docsWithoutPrevResults.forEach {
                    vehicleAssets.addAll(it.vehicles)
                    driverLicenses.addAll(it.drivers)
                }

                secondRequest.invoke(
                    vehicles = vehicleAssets,
                    drivers = driverLicenses,
                )
            } else {
                // Removals are checked only when nothing was added; if groups are both added and
                // removed in one call, this recount is skipped.
                var hasRemovedElement = false
                prevDocumentsForUI.forEach { prev ->
                    if (currentDocumentsForUI.none {
                            receiver.isSameDocument(
                                prev,
                                it,
                            )
                        }
                    ) {
                        hasRemovedElement = true
                    }
                }

                if (hasRemovedElement) {
                    // Документ удалён, пересчитываем неоплаченные штрафы
                    indexOfAddedDoc = receiver.countUnpaidFines(currentDocumentsForUI)
                }
            }

            // unpaidFinesCount is the added index, or the recount after a removal, or null when
            // all groups match.
            SearchFinesWithLoadRulesUseCase.Data(
                documents = documents,
                documentsForUI = currentDocumentsForUI,
                unpaidFinesCount = indexOfAddedDoc,
                receiver.configRepository.featuresConfig.isPayAllFinesEnabled(),
            )
        }
    }
}

/*
 * Keeps the local store of traffic fines in step with a remote fine service for the user's
 * document subscriptions, and reports progress through two SearchFinesState objects, one for paid
 * and one for unpaid fines. The sync entry points call syncFinesInternal, which skips documents
 * whose state says all fines are found and otherwise runs syncSubscriptions. syncSubscriptions
 * drops documents that have no server id, chooses which subscriptions to fetch, loads fine lists
 * through a loader and merges them with local fines in mergeAndHandleFines. Merging copies local
 * ids, archive status and payment fields onto server fines, keeps paid fines the server stopped
 * returning, and in unpaid mode deletes the missing unpaid ones and their photos. Per-subscription
 * sync times in fineRepository, keyed by serverId, decide which subscriptions a non-paged load may
 * skip.
 */
package ru.talrifen.cards

import java.util.Comparator
import java.util.concurrent.TimeUnit

import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.Payment
import ru.tinkoff.mcp.domain.fine.search.FinesSyncMode
import ru.tinkoff.mcp.domain.fine.search.loader.PagedFinesLoader
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.functions.Predicate

/**
 * pagedLoader and bunchLoader share one interface; the code tells them apart only with an `is
 * PagedFinesLoader` check, and that check changes which subscriptions are fetched and how state
 * updates are flagged.
 */
class SearchFinesUseCase(
    val fineRepository: FineRepository,
    private val saveDocumentUseCase: SaveDocumentUseCase,
    private val getDocumentsUseCase: GetDocumentsUseCase,
    private val documentRepository: DocumentRepository,
    private val securityUseCase: StatefulSecurityUseCase,
    private val fineService: FineService,
    private val removePhotosUseCase: PhotoCleanerContract,
    private val errorReporter: ErrorReporter,
    private val updateFinePaymentDetailsUseCase: UpdateFinePaymentDetailsUseCase,
    private val pagedLoader: SubscriptionPhotoStatusSource,
    private val bunchLoader: SubscriptionPhotoStatusSource,
    private val searchPaidFinesState: SearchFinesState,
    private val searchUnpaidFinesState: SearchFinesState,
    private val documentActionHandler: DocumentActionHandler?,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), SearchFines, FineListHeader {

    companion object {
        /**
         * 10 minutes is 600000 ms; a non-paged load skips any subscription synced more recently
         * than this.
         */
        @JvmField
        val CACHE_TTL_MILLIS = TimeUnit.MINUTES.toMillis(10L)
    }

    /**
     * Paid sync always goes through bunchLoader, and syncSubscriptions calls fetchPhotoStatuses
     * rather than refreshPhotoStatuses for PAID.
     */
    override fun syncPaidFines(docs: Documents): Completable =
        syncFinesInternal(FinesSyncMode.PAID, docs, bunchLoader)

    override fun syncUnpaidFines(docs: Documents): Completable {
        // The payment-details Completable is only built here; andThen subscribes to it after the
        // fine sync completes, and onErrorComplete hides any error it raises.
        val finish = updateFinePaymentDetailsUseCase.updatePaymentDetails(docs)
        return syncFinesInternal(FinesSyncMode.UNPAID, docs, bunchLoader, finish)
    }

    /**
     * Takes only the first documents emission and does the work on threadScheduler.
     */
    override fun syncUnpaidFinesFromDocuments(): Completable =
        getDocumentsUseCase.getDocuments()
            .firstOrError()
            .subscribeOn(threadScheduler)
            .flatMapCompletable { docs ->
                val source = if (pagedLoader.isLoading()) pagedLoader else bunchLoader
                syncFinesInternal(FinesSyncMode.UNPAID, docs, source)
            }

    override fun updateFinesFromServer(fines: List<Fine>): Single<Map<String, Fine>> =
        Single.fromCallable {
            val uinList = fines.map { it.uin }
            val foundFines = fineService.findFinesByResolutions(uinList)
            fines.forEach { fine ->
                val foundFine = foundFines[fine.uin]
                if (foundFine != null) {
                    // The server copy is the one mutated, taking ids, archive status and payment
                    // data from the passed-in fine.
                    mergeFineState(foundFine, fine)
                }
            }
            // Only fines the server returned are saved, and the result map is keyed by uin; uins
            // the server did not find are absent.
            fineRepository.saveFines(foundFines.values.filterNotNull())
            return@fromCallable foundFines.filterValues { it != null }.mapValues { it.value!! }
        }

    /**
     * Nothing is written to the repository here; the result is whatever the loader returns for the
     * fines' subscriptions.
     */
    override fun updateFinesWithSubscriptions(fines: List<Fine>): Single<Map<String, Fine>> =
        documentRepository.observeDocuments().firstOrError()
            .map { docs -> findSubscriptionsForFines(fines, docs.subscriptions) }
            .flatMap { localFineSubscriptions ->
                bunchLoader.refreshPhotoStatuses(localFineSubscriptions)
                    .collectInto(ArrayList<Fine>()) { loadedFines, finesStates ->
                        finesStates.values.forEach { loadedFines.addAll(it.fines) }
                    }
                    .map { loadedFines ->
                        loadedFines.associateBy { it.uin }
                    }
            }
            .subscribeOn(threadScheduler)

    /**
     * Reads only otherSubscriptions and re-sorts on every repository emission.
     */
    override fun findFinesByDocuments(docs: Documents): Observable<List<Fine>> =
        fineRepository.observeFinesBySubscriptions(docs.otherSubscriptions)
            .map { sortFines(it) }

    override fun syncUnpaidFinesOptionally(docs: Documents, silentRefresh: Boolean): Completable {
        return Completable.fromAction {
           // Clearing the unpaid sync times makes every subscription look expired, so the TTL
           // filter lets them all through.
           if (silentRefresh)
               fineRepository.resetSyncTimes(FinesSyncMode.UNPAID) }
            .andThen(syncFinesInternal(FinesSyncMode.UNPAID, docs, bunchLoader))
    }

    override fun syncWithState(syncMode: FinesSyncMode, docs: Documents): Observable<SyncData> {
        return getSearchStateBySyncMode(syncMode).observeState(docs)
            .map { state ->
                if (state is SyncStatus.Failure) {
                    // blockingFirst waits for the repository on the thread that emits the state;
                    // isFinesEmpty is set only for a Failure and is null for every other status.
                    val isFinesEmpty = findFinesByDocuments(docs).blockingFirst().isEmpty()
                    SyncData(state,isFinesEmpty)
                } else SyncData(state,null)
            }
    }

    private fun syncFinesInternal(
        mode: FinesSyncMode,
        docs: Documents,
        loader: SubscriptionPhotoStatusSource,
        finish: Completable = Completable.complete()
    ): Completable {
        val state = getSearchStateBySyncMode(mode)
        val isPaged = loader is PagedFinesLoader
        // When the state reports all fines found for these documents, the filter drops the only
        // item and the Completable completes without syncing. Failure is recorded only for errors
        // from syncSubscriptions, the finish step runs only after success, and onErrorComplete
        // means callers never see an error, only the state.
        return Observable.just(docs)
            .filter(IdleSearchFilter<Documents>(state))
            .flatMapCompletable { syncDocs ->
                syncSubscriptions(mode, syncDocs, loader)
                    .doOnSubscribe { state.updateSyncState(syncDocs, SyncStatus.InProgress, isPaged) }
                    .doOnComplete { state.updateSyncState(syncDocs, SyncStatus.Success(getLatestSyncTime(syncDocs, mode)), isPaged) }
                    .doOnError { error -> state.updateSyncState(syncDocs, SyncStatus.Failure(error, getLatestSyncTime(syncDocs, mode)), isPaged) }
                    .andThen(finish)
                    .onErrorComplete()
            }
    }

    private fun getSearchStateBySyncMode(mode: FinesSyncMode): SearchFinesState = when (mode) {
        FinesSyncMode.UNPAID -> searchUnpaidFinesState
        FinesSyncMode.PAID -> searchPaidFinesState
    }

    private fun sortFines(list: List<Fine>): List<Fine> {
        // The first group holds fines with no payment that are not archived; the second, named
        // paidFines, holds fines with a payment or ARCH status. Order of the result: PF fines by
        // newest resolutionDate, then the other open fines newest first, then paid or archived
        // fines with PW first.
        val (newFines, paidFines) = list.partition { it.payment == null && it.status != BillStatus.ARCH }
        val (pendingFines, payedFines) = newFines.partition { it.status == BillStatus.PF}
        return pendingFines.sortedWith(FineSortComparator<Fine>(1)) +
                payedFines.sortedWith(FineSortComparator<Fine>(2)) +
                paidFines.sortedWith(FineDateComparator(FineSortComparator<Fine>(0)))
    }

    private fun syncSubscriptions(
        mode: FinesSyncMode,
        docs: Documents,
        loader: SubscriptionPhotoStatusSource
    ): Completable {
        // Returning null from takeIf gives an empty Maybe, so nothing is fetched and no sync time
        // is written when no subscription qualifies.
        return Maybe.fromCallable<List<Subscription>> {
            // Unsynced documents are removed from storage on each call, before any subscription is
            // chosen.
            removeUnsyncedDocuments(docs)
            val syncedSubscriptions = if (loader is PagedFinesLoader)
                docs.subscriptions
            else {
                val syncTimes = fineRepository.getSyncTimes(mode)
                docs.otherSubscriptions.filter {
                    val currentTime = System.currentTimeMillis()
                    val latestSyncTime = syncTimes?.get(it.serverId)
                    // Example: synced 4 minutes ago gives 240000 ≤ 600000, so it is skipped;
                    // synced 11 minutes ago, or never, means it is fetched.
                    val expired = latestSyncTime == null || currentTime - latestSyncTime > CACHE_TTL_MILLIS
                    expired
                }
            }
            return@fromCallable syncedSubscriptions.takeIf { it.isNotEmpty() }
        }.flatMapCompletable { subscriptions ->
            val resultSource = if (mode == FinesSyncMode.PAID) loader.fetchPhotoStatuses(subscriptions)
            else loader.refreshPhotoStatuses(subscriptions)
            // toList gathers every emitted map before merging; sync times are stamped only after
            // the merge action completes, so a failed merge leaves the old times.
            return@flatMapCompletable resultSource.toList()
                .flatMapCompletable { finesStates -> mergeAndHandleFines(mode, docs, subscriptions, finesStates) }
                .doOnComplete { updateLastSyncTime(subscriptions, mode) }
        }
    }

    private fun mergeAndHandleFines(
        mode: FinesSyncMode,
        docs: Documents,
        subscriptions: List<Subscription>,
        finesStates: List<Map<String, FineListState>>
    ): Completable {
        return Completable.fromAction {
            // Maps are merged in emission order; a later map overrides an earlier entry with the
            // same serverId key.
            val finesState = finesStates.fold(mutableMapOf<String, FineListState>()) { acc, next ->
                acc.putAll(next)
                acc
            }
            updateSearchInProgress(docs, finesState)

            val serverFines = collectUniqueFines(finesState)
            val localFines = fineRepository.observeAllFines().blockingFirst()

            // New fines are server fines whose uin matches no local fine; the handler is called
            // even when that list is empty.
            documentActionHandler?.let { handler ->
                val newFines = serverFines.filter { uinFine ->
                    val found = localFines.find { it.uin == uinFine.uin }
                    found == null
                }
                handler.onNewFinesReceived(newFines)
            }

            val mergedFines = mergeFines(subscriptions, serverFines, localFines, mode)

            handleMergedFines(mergedFines)
        }
    }

    private fun handleMergedFines(mergedFines: MergedFines) {
        // Saves and deletes commit together; photo removal runs after the transaction and is not
        // part of it.
        fineRepository.runInTransaction {
            fineRepository.saveFines(mergedFines.finesToSave)
            fineRepository.deleteFines(mergedFines.finesToDelete)
        }
        removePhotosUseCase.deletePhotosForFines(mergedFines.finesToDelete)
    }

    private fun updateLastSyncTime(
        subscriptions: List<Subscription>,
        mode: FinesSyncMode
    ) {
        val currentTime = System.currentTimeMillis()
        // Every subscription in the batch gets the same timestamp.
        subscriptions.forEach { subscription ->
            fineRepository.setSyncTime(mode, subscription.serverId!!, currentTime)
        }
    }

    private fun updateSearchInProgress(
        docs: Documents,
        finesState: Map<String, FineListState>
    ) {
        // Only subscriptions present in the response are examined; isSearchInProgress is set from
        // hasMore on the subscription objects themselves.
        val subscriptions = docs.subscriptions
            .filter { finesState.containsKey(it.serverId) }
        val updated = subscriptions
            .fold(false) { acc, subscription ->
                val listState = finesState[subscription.serverId]
                val hasMore = listState?.hasMore ?: false
                if (subscription.isSearchInProgress != hasMore) {
                    subscription.isSearchInProgress = hasMore
                    true
                } else acc
            }
        // The fold turns true on any change, so documents are saved only if at least one flag
        // flipped.
        if (updated) {
            documentRepository.saveDocuments(docs.vehicles, docs.drivers)
        }
    }

    private fun collectUniqueFines(finesState: Map<String, FineListState>): List<Fine> {
        val uniqueFines = mutableListOf<Fine>()
        val duplicates = mutableSetOf<String>()

        val fines: MutableList<Fine> = ArrayList()
        finesState.values.forEach {
            fines.addAll(it.fines)
        }
        // The first fine with a given uin wins. Example: uins A, B, A keep the first A and B, and
        // A is recorded as a duplicate.
        fines.forEach { fine ->
            val duplicate = uniqueFines.find { it.uin == fine.uin }
            if (duplicate == null)
                uniqueFines += fine
            else
                duplicates.add(fine.uin)
        }
        if (duplicates.isNotEmpty()) {
            val fingerPrint = "Duplicate fines found in server response. Duplicate UINs: ${duplicates.joinToString()}"
            // One message lists all duplicate uins; it is both logged and sent to errorReporter.
            Logger.log(5, null, SearchFinesUseCase::class.java.name, fingerPrint, null)
            errorReporter.report(fingerPrint)
        }
        return uniqueFines
    }

    /**
     * fine is the server copy and is changed in place; localFine is only read.
     */
    private fun mergeFineState(fine: Fine, localFine: Fine) {
        fine.persistentId = localFine.persistentId
        // Only a fine that arrives without a subscriptionId (null or zero) takes the local one; a
        // non-zero subscriptionId is left as the server sent it.
        if (fine.subscriptionId == null || fine.subscriptionId == 0L) {
            fine.subscriptionId = localFine.subscriptionId
        }
        // Only a local ARCH status that differs from the server's is pushed, and only when the
        // user is authorized. A failed call is logged, and the local status is still applied.
        if (fine.status != localFine.status && localFine.status == BillStatus.ARCH) {
            // change status on server, if it's changed on device
            try {
                if (securityUseCase.isAuthorized()) {
                    fineService.setBillStatus(fine.uin, localFine.status)
                }
            } catch (e: Exception) {
                Logger.error(SearchFinesUseCase::class.java.name, "Fine status update failed", e)
            }
            fine.status = localFine.status
        }
        // markedAsPaidDate survives only on archived fines and is cleared otherwise.
        if (fine.status == BillStatus.ARCH) {
            fine.markedAsPaidDate = localFine.markedAsPaidDate
        } else {
            fine.markedAsPaidDate = null
        }
        val payment = localFine.payment
        // A local payment keeps its ids, hash and details but takes amount and date from the
        // server. When the server sends no payment, the fine keeps a null payment and the mismatch
        // is reported.
        if (payment != null) {
            val serverPayment = fine.payment
            if (serverPayment != null) {
                fine.payment = Payment(
                    payment.persistentId,
                    payment.fineId,
                    payment.paymentId,
                    serverPayment.amount,
                    serverPayment.paymentDate,
                    payment.paymentHash,
                    payment.details
                )
            } else {
                errorReporter.report("Fine with uin=${localFine.uin} has payment locally, but server doesn't returned payment fields")
            }
        }
    }

    private fun getLatestSyncTime(docs: Documents, mode: FinesSyncMode): Long? {
        // Example: sync times 100 and 250 for the docs' subscriptions give 100, the oldest. Null
        // comes back when no times are stored or none match.
        val serverSubscriptions = docs.subscriptions.mapNotNull { it.serverId }
        return fineRepository.getSyncTimes(mode)
            ?.filterKeys { serverSubscriptions.contains(it) }
            ?.map { it.value }
            ?.minOrNull()
    }

    private fun findSubscriptionsForFines(fines: List<Fine>, subscriptions: List<Subscription>): List<Subscription> {
        // Fines are matched to subscriptions by persistentId; an id with no matching subscription
        // is dropped.
        val subscriptionIds = fines.map { it.subscriptionId }
            .distinct()
        return subscriptionIds.mapNotNull { id ->
            subscriptions.find { it.persistentId == id }
        }
    }

    private fun mergeFines(
        svcSubscriptions: List<Subscription>,
        svcFines: List<Fine>,
        localFines: List<Fine>,
        mode: FinesSyncMode
    ): MergedFines {
        val svcSubscriptionIds = svcSubscriptions.map { it.persistentId }
        // Only local fines under the subscriptions just fetched can be kept or deleted below.
        val localServerFines = localFines.filter { svcSubscriptionIds.contains(it.subscriptionId) }

        // When both lists are empty, nothing is saved or deleted.
        if (svcFines.isEmpty() && localServerFines.isEmpty()) {
            return MergedFines(emptyList(), emptyList())
        }

        val finesToSave = svcFines.toMutableList()
        val finesToDelete = mutableListOf<Fine>()

        // A server fine is merged with any local fine of the same uin, even one under a
        // subscription not fetched in this sync.
        svcFines.forEach { svcFine ->
            val localFine = localFines.find { it.uin == svcFine.uin }
            if (localFine != null) {
                mergeFineState(svcFine, localFine)
            }
        }

        // A local fine the server no longer returns is re-saved if paid, deleted if unpaid in
        // UNPAID mode, and left alone in PAID mode.
        localServerFines.forEach { localFine ->
            val fineExistsOnServer = svcFines.find { it.uin == localFine.uin } != null
            if (!fineExistsOnServer) {
                if (localFine.isPaid) {
                    finesToSave.add(localFine)
                } else if (mode == FinesSyncMode.UNPAID) {
                    finesToDelete.add(localFine)
                }
            }
        }

        return MergedFines(finesToSave = finesToSave, finesToDelete = finesToDelete)
    }

    private fun removeUnsyncedDocuments(docs: Documents) {
        // Vehicles and drivers whose subscription serverId is null or empty are removed through
        // saveDocumentUseCase; the docs object passed in is not changed.
        docs.vehicles.forEach { asset ->
            if (asset.vehicleLicense.subscription?.serverId.isNullOrEmpty()) {
                saveDocumentUseCase.removeVehicleAsset(asset)
            }
        }
        docs.drivers.forEach { license ->
            if (license.subscription?.serverId.isNullOrEmpty()) {
                saveDocumentUseCase.removeDriverLicense(license)
            }
        }
    }

    data class MergedFines(
        val finesToSave: List<Fine> = emptyList(),
        val finesToDelete: List<Fine> = emptyList()
    )

    /**
     * Lets documents through only while the given state does not report all fines found for them.
     */
    class IdleSearchFilter<T>(private val state: SearchFinesState) : Predicate<Documents> {

        override fun test(docs: Documents): Boolean {
            return !state.isAllFound(docs)
        }
    }

    /**
     * Key 0 puts PW fines before all others, keys 1 and 2 order by newest resolutionDate first,
     * and any other key throws.
     */
    class FineSortComparator<T>(private val sortKey: Int) : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return when (sortKey) {
                0 -> compareValues((second as Fine).status == BillStatus.PW, (first as Fine).status == BillStatus.PW)
                1 -> compareValues((second as Fine).resolutionDate, (first as Fine).resolutionDate)
                2 -> compareValues((second as Fine).resolutionDate, (first as Fine).resolutionDate)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Falls back to a date only on a tie. The date is the payment date when a payment exists,
     * otherwise markedAsPaidDate, and resolutionDate when that choice is null; newest sorts first.
     */
    class FineDateComparator<T>(private val fallbackComparator: Comparator<T>) : Comparator<T> {

        override fun compare(first: T, second: T): Int {
            val fallbackResult = fallbackComparator.compare(first, second)
            return if (fallbackResult == 0) {
                val firstFine = first as Fine
                val secondFine = second as Fine

                val secondPayment = secondFine.payment
                val secondDate = (if (secondPayment != null) secondPayment.paymentDate else secondFine.markedAsPaidDate)
                    ?: secondFine.resolutionDate
                val firstPayment = firstFine.payment
                val firstDate = (if (firstPayment != null) firstPayment.paymentDate else firstFine.markedAsPaidDate)
                    ?: firstFine.resolutionDate

                compareValues(secondDate, firstDate)
            } else fallbackResult
        }
    }
}

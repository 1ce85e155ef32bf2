/*
 * Loads one vehicle asset or driver licence from DocumentRepository on threadScheduler and
 * delivers onStart, onSuccess or onError to the matching optional LoadCallback on
 * postExecutionThread. It also passes through repository streams of documents, sorted per emission
 * by the shared DocumentSorter. The id-list lookups are validated before the repository is called.
 * All subscriptions from the load methods go through addDisposable from BaseUseCase.
 */
package ru.talrifen.cards

import com.google.common.base.Preconditions.checkArgument
import io.reactivex.Flowable
import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.Maybe
import io.reactivex.functions.Function

/**
 * Loads single documents into optional callbacks and exposes document lists from the repository.
 */
class GetDocumentsUseCaseImpl(
    private val documentRepository: DocumentRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), DocumentsInteractor, GetDocumentsUseCase {

    /**
     * Null is allowed: each callback is invoked with a safe call, so with no observer set the load
     * still runs and its result is dropped.
     */
    var vehicleAssetObserver: LoadCallback<VehicleAsset>? = null

    /**
     * Read at every event, like vehicleAssetObserver, so assign it before calling
     * loadDriverLicense to receive onStart.
     */
    var driverLicenseObserver: LoadCallback<DriverLicense>? = null

    /**
     * doOnSubscribe sits below subscribeOn, so onStart fires on the thread that calls loadVehicle,
     * before the repository call is scheduled.
     */
    fun loadVehicle(id: Long) {
        // The subscription is registered so it can be disposed with the use case; the callback is
        // read when each event arrives, so replacing it mid-load redirects the result.
        addDisposable(
            Maybe.fromCallable { documentRepository.getVehicleAsset(id) }
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionThread)
                .doOnSubscribe { vehicleAssetObserver?.onStart() }
                .subscribe({
                    // A Maybe success never carries null, so the assertion only restates that.
                    vehicleAssetObserver?.onSuccess(it!!)
                }, {
                    vehicleAssetObserver?.onError(it)
                }, {
                    // An empty Maybe, meaning no vehicle with this id, is reported as an error
                    // rather than silently dropped.
                    vehicleAssetObserver?.onError(IllegalStateException("Vehicle not found"))
                })
        )
    }

    /**
     * If getDriverLicense returns null, Maybe.fromCallable completes empty, and the third handler
     * turns that into an error.
     */
    fun loadDriverLicense(id: Long) {
        addDisposable(
            Maybe.fromCallable { documentRepository.getDriverLicense(id) }
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionThread)
                .doOnSubscribe { driverLicenseObserver?.onStart() }
                .subscribe({
                    driverLicenseObserver?.onSuccess(it!!)
                }, {
                    driverLicenseObserver?.onError(it)
                }, {
                    // A missing licence is reported through onError, the same way as a failed
                    // load.
                    driverLicenseObserver?.onError(IllegalStateException("Driver not found"))
                })
        )
    }

    /**
     * Each emission is mapped to a new Documents whose lists come from sortedWith, so the
     * repository's lists are not reordered in place.
     */
    override fun getDocuments(): Flowable<Documents> =
        documentRepository.observeDocuments().map(DocumentSorter.SORTER)

    /**
     * For example, getVehicleAssets(emptyList()) throws IllegalArgumentException from
     * checkArgument at call time, before any Flowable is created.
     */
    fun getVehicleAssets(persistentIds: List<Long>): Flowable<List<VehicleAsset>> {
        // An empty id list is rejected up front instead of querying the repository.
        checkArgument(persistentIds.isNotEmpty())
        return documentRepository.getVehicleAssetsByIds(persistentIds)
    }

    fun getDriverLicenses(persistentIds: List<Long>): Flowable<List<DriverLicense>> {
        // Same guard as getVehicleAssets: an empty list throws instead of returning an empty
        // stream.
        checkArgument(persistentIds.isNotEmpty())
        return documentRepository.getDriverLicensesByIds(persistentIds)
    }

    /**
     * Sorts vehicles and licences separately, each with its own comparator key.
     */
    class DocumentSorter : Function<Documents, Documents> {
        /**
         * Stateless, which lets the single SORTER instance in the companion be shared by every
         * getDocuments stream.
         */
        override fun apply(docs: Documents): Documents {
            return Documents(
                docs.vehicles.sortedWith(ByIndexComparator(0)),
                docs.drivers.sortedWith(ByIndexComparator(1))
            )
        }

        companion object {
            val SORTER: DocumentSorter = DocumentSorter()
        }
    }
}

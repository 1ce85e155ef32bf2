/*
 * Removes stored violation photos and pending photo requests, either for given fines or for any
 * fine no longer in the fine repository. Driver license and vehicle asset change callbacks start
 * the cleanup. The cleanup runs as a Completable on threadScheduler, and its subscription is kept
 * through addDisposable. Removal failures are caught and logged rather than thrown to the caller.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest
import io.reactivex.Scheduler
import io.reactivex.Completable

class FinePhotoCleaner(
        private val fineRepository: FineRepository,
        private val violationPhotoController: GibddPhotoPreloader,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler)
    : BaseUseCase(threadScheduler, postExecutionThread), PhotoCleanerContract, DocumentsUseCase.Listener,
        SyncDocumentsUseCase.Listener, ViewMarker {

    fun deletePhotosForFine(fine: Fine) {
        // Only fines with isGivenByGIBDD set are removed from the queue; for any other fine this
        // method does nothing.
        if (fine.isGivenByGIBDD) {
            val uin = fine.originalUin
            try {
                violationPhotoController.removeFromQueue(uin)
            } catch (t: Throwable) {
                log(this::class.java.name, "Failed to delete photos from queue", t)
            }
        }
    }

    override fun deletePhotosForFines(fines: List<Fine>) {
        deletePhotosForUins(fines.map { it.originalUin })
    }

    override fun onDriverLicenseChanged(driverLicense: DriverLicense) {
        cleanupObsoletePhotos()
    }

    // удаляет фото и запросы на их загрузку для штрафов, которых больше нет
    fun cleanupObsoletePhotos() {
        val completable = Completable.fromCallable {

            // First pass: each stored photo group has deleteCachedPhotosForFine run on it while
            // holding the lock for that group's fine UIN.
            with(violationPhotoController.impl.deletePhotosUseCase) {
                photoRepository.getAllPhotoGroups().forEach {
                        checkAndClearPhotos ->
                    runLocked(checkAndClearPhotos.fineUin) {
                        deleteCachedPhotosForFine(checkAndClearPhotos)
                    }
                }
            }
            // blockingFirst waits for the first emitted fine list. It blocks only the scheduler
            // thread the callable runs on.
            val fines = fineRepository.observeAllFines().blockingFirst()
            val fineUins = fines.map { it.originalUin }
            val photo = violationPhotoController.impl
            // Photo groups are read again after the first pass, and each photos list is copied, so
            // the filtering below works on a snapshot.
            val nonDeletedPhotos : List<CachedPhotos> = photo.deletePhotosUseCase.photoRepository.getAllPhotoGroups()
                    .map { it.copy(photos = it.photos.toList()) }

            val existingPhotos = nonDeletedPhotos.map { it.fineUin }

            // Example: stored groups for UINs A and B with a fine only for A give outdatedUins
            // [B].
            val outdatedUins = existingPhotos.filter { it !in fineUins }
            deletePhotosForUins(outdatedUins)

            val photoRequests : List<PreloadGibddPhotoRequest> = photo.preloadQueue.getQueue()
            // Queued preload requests are checked separately from stored groups. Each outdated UIN
            // is then removed on its own, so one failure is logged without stopping the rest.
            val outdatedRequestUins = photoRequests.map { it.fineUin }.filter { it !in fineUins }
            outdatedRequestUins.forEach { deletePhotosForUin(it) }

        }.subscribeOn(threadScheduler)
        // Supplying an error handler keeps a failure from going unhandled; the error is only
        // logged.
        addDisposable(completable.subscribe({}, { t ->
            log(this::class.java.name, "Failed to clean up obsolete photos", t)
        }))
    }

    override fun onVehicleAssetChanged(vehicleAsset: VehicleAsset) {
        cleanupObsoletePhotos()
    }

    fun deletePhotosForUin(uin: String) {
        try {
            violationPhotoController.removeFromQueue(uin)
        } catch (t: Throwable) {
            log(this::class.java.name, "Failed to delete photos from queue", t)
        }
    }

    fun deletePhotosForUins(uins: List<String>) {
        try {
            // All UINs are removed in one call; on failure the whole list is written to the log.
            violationPhotoController.removeAllFromQueue(uins)
        } catch (t: Throwable) {
            log(this::class.java.name, "Failed to delete photos for fines uins: $uins", t)
        }
    }
}

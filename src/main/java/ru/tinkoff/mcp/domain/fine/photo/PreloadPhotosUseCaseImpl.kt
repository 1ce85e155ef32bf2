/*
 * Queues a high-priority violation-photo download for the fine named in a push. The work runs as a
 * Completable on threadScheduler: it blocks for the first emission of the local documents and of
 * all fines, then looks up the fine by UIN. A fine that is found must pass shouldPreloadPhotos,
 * and its plate comes from the vehicle whose license subscription matches the fine. Errors are
 * passed to subscribeOrLog with a message rather than thrown to the caller.
 */
package ru.tinkoff.mcp.domain.fine.photo

import ru.talrifen.cards.BaseUseCase
import io.reactivex.Completable
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.Documents
import ru.talrifen.cards.FineRepository
import ru.talrifen.cards.PreloadNotificationSettings
import ru.talrifen.cards.PreloadPhotosUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.GetCurrentTimeUseCase
import ru.talrifen.cards.GibddPhotoPreloader
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.subscribeOrLog
import ru.tinkoff.mcp.data.repository.FineRepositoryImpl
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.Priority

class PreloadPhotosUseCaseImpl(
    private val getCurrentTimeUseCase: GetCurrentTimeUseCase,
    private val documentRepository: DocumentRepository,
    private val fineRepository: FineRepository,
    private val violationPhotoController: GibddPhotoPreloader,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), PreloadPhotosUseCase {

    override fun preloadPhotosForReceivedFinePush(fineUin: String) {
        // The body runs only on subscription, so subscribeOn keeps both blocking reads off the
        // calling thread.
        Completable.fromAction {
            val localDocuments = documentRepository.observeDocuments().blockingFirst()
            val fines = (fineRepository as FineRepositoryImpl).observeAllFines().blockingFirst()
            // A UIN that is missing locally does not stop the download: the filter is skipped and
            // the request is sent with a null plate.
            val fine = fines.firstOrNull { it.uin == fineUin }
            if (fine != null && !shouldPreloadPhotos(fine, localDocuments)) {
                return@fromAction
            }
            val licensePlate = fine?.let { findVehicleLicenseForFine(localDocuments, it)?.licensePlate }

            violationPhotoController.requestDownload(
                DownloadRequest(
                    fineUin,
                    Priority.HIGH,
                    licensePlate,
                    PreloadNotificationSettings(false, fineUin).toMap()
                ),
                true
            )
        }
            .subscribeOn(threadScheduler)
            .subscribeOrLog { "Failed to add fine to photo preloading queue" }
    }

    fun findVehicleLicenseForFine(documents: Documents, fine: Fine): VehicleLicense? {
        // The first vehicle whose license subscription persistentId equals the fine's
        // subscriptionId wins; a vehicle with no subscription yields null for that comparison.
        return documents.vehicles
            .firstOrNull { it.vehicleLicense.subscription?.persistentId == fine.subscriptionId }
            ?.vehicleLicense
    }

    // Only unpaid, unexpired fines resolved within the last 30 days that are not tied to a driver license
    fun shouldPreloadPhotos(fine: Fine, documents: Documents): Boolean {
        val resolutionTime = fine.resolutionDate?.let { Time(it) }
        // A fine with no resolution date is never preloaded.
        if (resolutionTime == null) return false
        val days = AppUtils.daysBetween(resolutionTime, getCurrentTimeUseCase.currentTime)
        // The limit is strict: a daysBetween result of 30 still preloads, while 31 skips.
        val isOld = days > 30
        if (isOld) return false
        val isPaid = fine.isPaid
        if (isPaid) return false
        val isExpired = fine.isExpired(getCurrentTimeUseCase.currentTime)
        // Only a true result stops the preload; a null result passes through.
        if (isExpired == true) return false
        // A fine whose subscription matches any driver document is skipped.
        val hasLicense = documents.drivers.firstOrNull {
            it.subscription?.persistentId == fine.subscriptionId }
        return hasLicense == null
    }
}

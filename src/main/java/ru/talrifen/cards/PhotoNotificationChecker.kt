/*
 * Decides whether a preloaded photo may raise a notification. The request's extra params become
 * PreloadNotificationSettings; only when these ask for a notification is the fine with the
 * searchable UIN looked up, and the answer is true only if that fine exists and has no payment.
 */
package ru.talrifen.cards

import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

class PhotoNotificationChecker(
    val searchFineForDownloadedPhotoNotificationUseCase: FineDetailsInteractor,

    threadScheduler: Scheduler, postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), StatefulComponent, Cleanable, PreloadNotificationAllowanceChecker {

    /**
     * The preload request goes straight to shouldNotify as a DownloadRequest.
     */
    override fun isNotificationAllowed(request: PreloadGibddPhotoRequest): Boolean = shouldNotify(request)

    fun shouldNotify(request: DownloadRequest): Boolean {
        val notificationSettings: PreloadNotificationSettings =
            PreloadNotificationSettings.fromMap(checkNotNull(request.extraParams))

        return if (notificationSettings.needShowNotificationForPreloadMode) {
            val uin = notificationSettings.searchableUin
            val details: FineDocuments? =
                searchFineForDownloadedPhotoNotificationUseCase.getFineDetails(uin)
            val fine: Fine? = details?.fine
            // Missing details, a missing fine or a fine with a payment all give false.
            details != null && fine != null && fine.payment == null
        } else false
    }
}

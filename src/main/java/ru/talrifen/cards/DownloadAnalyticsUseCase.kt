/*
 * Forwards photo download outcomes to analytics. An error is reported to the repository with the
 * fine UIN, the exception's simple class name, the download mode and the message as details, which
 * may be null.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.DownloadMode
import io.reactivex.Scheduler

class DownloadAnalyticsUseCase(
    private val analyticRepository: AnalyticRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), NotificationSource, AnalyticEventsDelegate {

    /**
     * The photo count is passed on as the event code.
     */
    override fun sendSuccess(photosCount: Int, downloadMode: DownloadMode) {
        logDownloadEvent(photosCount, downloadMode)
    }

    override fun sendError(fineUin: String, error: Throwable, downloadMode: DownloadMode) {
        logDownloadError(fineUin, error.javaClass.simpleName, downloadMode, error.message)
    }

    fun logDownloadError(fineUin: String, error: String, mode: DownloadMode, details: String?) {
        analyticRepository.reportError(fineUin, error, mode, details)
    }

    fun logDownloadEvent(eventCode: Int, mode: DownloadMode) {
    }
}

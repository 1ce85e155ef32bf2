/*
 * Schedules a one-time WorkManager job that runs PublishNotificationWorker, using the notification
 * encoded as input data by buildData.
 */
package ru.talrifen.cards

import java.util.concurrent.TimeUnit
import ru.tinkoff.violationphoto.support.photo.preload.notification.PublishNotificationWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class PublishNotificationScheduler : DelayedNotificationDelegate {

    override fun scheduleNotification(delay: Long, notification: FinePhotoInfo) {
        // The delay is in milliseconds. For example, 60000 means the work runs no sooner than one
        // minute after it is enqueued.
        val publishNotificationWork = OneTimeWorkRequest.Builder(PublishNotificationWorker::class.java)
            .setInputData(PublishNotificationWorker.buildData(notification))
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()
        WorkManager.getInstance().enqueue(publishNotificationWork)
    }
}

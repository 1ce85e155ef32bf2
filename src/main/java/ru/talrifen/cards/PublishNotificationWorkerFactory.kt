/*
 * WorkManager child factory that builds a PublishNotificationWorker, injecting the shared
 * PhotoNotifier along with the context and parameters.
 */
package ru.talrifen.cards

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import ru.tinkoff.violationphoto.support.photo.preload.notification.PublishNotificationWorker

/**
 * Notification WorkerFactory implementation
 */
class PublishNotificationWorkerFactory(
    private val notificationDelegate: PhotoNotifier
) : ChildWorkerFactory {

    /**
     * Whatever worker the parameters describe, this always returns a PublishNotificationWorker and
     * never null.
     */
    override fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker? {
        return PublishNotificationWorker(notificationDelegate, appContext, params)
    }
}

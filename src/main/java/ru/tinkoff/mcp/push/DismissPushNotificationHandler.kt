/*
 * When a notification is dismissed, schedules one run of the given worker class. The run is held
 * until a network connection is present.
 */
package ru.tinkoff.mcp.push

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.notification.DismissHandler

class DismissPushNotificationHandler<T : Worker>(
        private val push: PushMessage,
        private val taskClass: Class<T>
) : DismissHandler {

    override fun handleNotificationDismiss() {
        val workManager = WorkManager.getInstance()

        val markReadRequest = OneTimeWorkRequest.Builder(taskClass)
                .setConstraints(
                        Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                )
                .setInputData(BaseMarkPushAsReadWorker.toData(push))
                .build()

        workManager.enqueue(markReadRequest)
    }
}

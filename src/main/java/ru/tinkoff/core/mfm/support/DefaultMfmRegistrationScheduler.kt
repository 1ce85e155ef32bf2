/*
 * Runs channel enable or disable work in the background through MfmRegistrationWorker. The worker
 * reads an enabled flag and an attempts count from its input Data, calls ChannelSwitch.setEnabled
 * with the application context and, on failure, asks WorkManager to retry until runAttemptCount
 * reaches that count.
 */
package ru.tinkoff.core.mfm.support

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.talrifen.cards.ChannelSwitch
import ru.talrifen.cards.EnabledCount
import ru.talrifen.cards.Logger

class DefaultMfmRegistrationScheduler {

    class MfmRegistrationWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : Worker(
        context,
        workerParameters
    ) {

        override fun doWork(): Result {
            val registrationData = fromInputData(inputData)
            var success = true
            try {
                ChannelSwitch.setEnabled(applicationContext, registrationData.enabled)
            } catch (throwable: Exception) {
                success = false
                Logger.error(
                    MfmRegistrationWorker::class.java.name,
                    throwable.message,
                    throwable
                )
            }
            // failed attempts are retried until the requested attempts count is reached
            return if (success || runAttemptCount >= registrationData.count) {
                Result.success()
            } else {
                Result.retry()
            }
        }

        companion object {

            /**
             * Missing or wrongly typed entries fall back to false and 0. runAttemptCount starts at
             * 0, so a count of 3 allows runs 0 to 3. A count of 0 turns the first failure into
             * success.
             */
            fun fromInputData(data: Data): EnabledCount =
                EnabledCount(
                    data.keyValueMap["invalidate_fcm_token"] as? Boolean ?: false,
                    data.keyValueMap["attempts_count"] as? Int ?: 0
                )
        }
    }
}

/*
 * Defers FCM push handling to WorkManager. handlePushMessage packs the message's data map, plus
 * its from and source under prefixed keys, into WorkManager Data and enqueues a one-time
 * FcmPushWorker. The worker rebuilds the FcmPushMessage with fromInputData and passes it to
 * FcmPushProcessingScheduler.processPushMessage. Both sides share the same prefixed key strings,
 * so the putString keys and the prefix filter in fromInputData must change together.
 */
package ru.tinkoff.core.mfm.support

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.talrifen.cards.FcmPushMessage
import ru.talrifen.cards.FcmPushProcessingScheduler
import ru.talrifen.cards.Logger

class DefaultFcmPushProcessingScheduler : FcmPushProcessingScheduler() {

    /**
     * Hands the push to FcmPushWorker in the input format its fromInputData reads.
     */
    override fun handlePushMessage(message: FcmPushMessage) {
        // from and source are written after putAll, so they replace any data entries that use the
        // same keys.
        val data = Data.Builder()
            .putAll(message.data)
            .putString("ru.tinkoff.core.mfm.prefixfrom", message.from)
            .putString("ru.tinkoff.core.mfm.prefixsource", message.source)
            .build()
        // The no-argument getInstance needs WorkManager to be initialized already.
        WorkManager.getInstance()
            .enqueue(OneTimeWorkRequest.Builder(FcmPushWorker::class.java).setInputData(data).build())
    }

    class FcmPushWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : Worker(
        context,
        workerParameters
    ) {

        override fun doWork(): Result {
            try {
                FcmPushProcessingScheduler.processPushMessage(fromInputData(inputData))
            } catch (throwable: Exception) {
                Logger.error(
                    FcmPushWorker::class.java.name,
                    throwable.message,
                    throwable
                )
            }
            // Success is returned even when processing threw, so a failed push is logged but never
            // retried.
            return Result.success()
        }

        companion object {

            fun fromInputData(data: Data): FcmPushMessage =
                FcmPushMessage(
                    data.getString("ru.tinkoff.core.mfm.prefixfrom"),
                    data.getString("ru.tinkoff.core.mfm.prefixsource"),
                    // only string values are kept, the service's own prefixed keys are dropped
                    data.keyValueMap
                        .filterValues { it is String }
                        .mapValues { it.value as String }
                        .filterKeys { !it.startsWith("ru.tinkoff.core.mfm.prefix") }
                )
        }
    }
}

/*
 * Carries a PushMessage through WorkManager input Data and hands it to the push use case on a
 * background thread. toData flattens the message into string keys, storing the enum fields by
 * name, and toPushMessage rebuilds it from the same keys, so the two must change together. doWork
 * decodes its inputData, and each subclass supplies the use case through getPushHandleUseCase.
 */
package ru.tinkoff.mcp.push

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.talrifen.cards.FineListContract
import ru.talrifen.cards.Logger
import ru.talrifen.cards.PushHandleUseCase
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.push.Source
import ru.tinkoff.mcp.domain.push.Type

abstract class BaseMarkPushAsReadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {

        /**
         * messageId, shortMessage, type and source are required. A missing key throws from
         * checkNotNull, and a name that matches no enum constant throws from first. title and
         * payload may be null.
         */
        fun toPushMessage(data: Data): PushMessage {
            return PushMessage(
                messageId = checkNotNull(data.getString("messageId")),
                title = data.getString("title"),
                shortMessage = checkNotNull(data.getString("shortMessage")),
                payload = data.getString("payload"),
                type = checkNotNull(data.getString("type")).let { typeName -> Type.values().first { it.name == typeName } },
                source = checkNotNull(data.getString("source")).let { sourceName -> Source.values().first { it.name == sourceName } }
            )
        }

        fun toData(push: PushMessage): Data = Data.Builder()
                .putString("messageId", push.messageId)
                .putString("title", push.title)
                .putString("shortMessage", push.shortMessage)
                .putString("payload", push.payload)
                .putString("type", push.type.name)
                .putString("source", push.source.name)
                .build()
    }

    /**
     * Returns success even when decoding or processPush fails with an Exception. Those failures
     * are only logged.
     */
    override fun doWork(): Result {

        val pushPayload = runCatching { toPushMessage(inputData) }
                .onFailure { Logger.error(javaClass.name, "Failed to deserialize push", it) }
                .getOrNull()

        pushPayload?.let { pushMessage ->
            try {
                (getPushHandleUseCase() as PushHandleUseCase).processPush(pushMessage)
            } catch (e: Exception) {
                Logger.error(javaClass.name, e.message, e)
            }
        }
        return Result.success()
    }

    abstract fun getPushHandleUseCase(): FineListContract
}

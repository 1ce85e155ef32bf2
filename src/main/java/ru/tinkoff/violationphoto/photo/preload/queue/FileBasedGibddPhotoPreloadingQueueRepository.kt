/*
 * Persists the photo preloading queue and a "scheduled" flag as files under violationPhotoDir. The
 * queue is written as one compact JSON array by a lazily built Gson. A custom serializer and
 * deserializer fix the layout of each item. loadQueue reads the file back and returns an empty
 * list when there is no file. The scheduled flag has no content: the file merely existing means
 * true.
 */
package ru.tinkoff.violationphoto.photo.preload.queue

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import ru.talrifen.cards.GibddPhotoPreloadingQueueRepository
import ru.tinkoff.violationphoto.FileBasedRepository
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest
import java.io.File

internal class FileBasedGibddPhotoPreloadingQueueRepository(rootFilesDir: File
) : FileBasedRepository(rootFilesDir), GibddPhotoPreloadingQueueRepository {
    private val queueFile = File(violationPhotoDir, "queue")
    private val preloadingScheduledFile = File(violationPhotoDir, "preloading_scheduled")

    /**
     * Both adapters are registered for the same type, and Gson chains them, so writing goes
     * through the serializer and reading through the deserializer.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(
                object : TypeToken<PreloadGibddPhotoRequest>() { }.type,
                PreloadGibddPhotoRequestDeserializer())
            .registerTypeAdapter(
                object : TypeToken<PreloadGibddPhotoRequest>() { }.type,
                PreloadGibddPhotoRequestSerializer())
            .create()
    }

    override fun saveQueue(items: List<PreloadGibddPhotoRequest>) {
        // An empty queue is stored as no file at all, which loadQueue turns back into an empty
        // list.
        if (items.isEmpty()) {
            queueFile.delete()
        } else {
            val serializedItems = gson.toJson(items)
            queueFile.bufferedWriter().use { it.write(serializedItems) }
        }
    }

    override fun loadQueue(): List<PreloadGibddPhotoRequest> {
        val result = mutableListOf<PreloadGibddPhotoRequest>()

        if (queueFile.exists()) {
            // Reading only the first line is enough because Gson's default output is not
            // pretty-printed and escapes newlines inside strings.
            val serializedItems = queueFile.bufferedReader().use { it.readLine() }
            result.addAll(
                gson.fromJson<List<PreloadGibddPhotoRequest>>(serializedItems,
                    TypeToken.getParameterized(List::class.java, PreloadGibddPhotoRequest::class.java).type)
            )
        }

        return result
    }

    override fun setPreloadingScheduled(scheduled: Boolean) {
        if (scheduled) {
            preloadingScheduledFile.createNewFile()
        } else {
            preloadingScheduledFile.delete()
        }
    }

    override fun isPreloadingScheduled(): Boolean {
        return preloadingScheduledFile.exists()
    }
}

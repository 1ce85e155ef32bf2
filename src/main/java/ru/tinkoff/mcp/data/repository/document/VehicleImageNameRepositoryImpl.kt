/*
 * Loads cached vehicle image names from a JSON file in the app's private files directory,
 * deserializing it with Gson. A missing, unreadable or malformed file gives null instead of an
 * exception.
 */
package ru.tinkoff.mcp.data.repository.document

import android.content.Context
import com.google.gson.Gson
import java.io.File
import ru.talrifen.cards.CachedImageNames
import ru.talrifen.cards.VehicleImageNameRepository
import ru.talrifen.cards.PreferencesRepository
import com.google.gson.reflect.TypeToken
import ru.talrifen.cards.loge

internal class VehicleImageNameRepositoryImpl(
    val context: Context,
    val gson: Gson,
    val prefsRepository: PreferencesRepository
) : VehicleImageNameRepository {

    /**
     * The path is resolved once, on first access, under context.filesDir.
     */
    private val vehicleImageNamesFile: File by lazy {
        File(context.filesDir, vehicleImageNamesFileName)
    }

    /**
     * Exposes the same lazily created File instance.
     */
    val imageNamesFile: File
        get() = vehicleImageNamesFile

    override fun loadImageNames(): CachedImageNames? {
        return try {
            // use closes the reader even if parsing throws. The whole file is read into memory
            // before parsing.
            vehicleImageNamesFile.reader(Charsets.UTF_8).use { reader ->
                gson.fromJson<CachedImageNames>(reader.readText(), ImageNamesTypeToken().type)
            }
        } catch (e: Exception) {
            // Any exception, including a missing file or bad JSON, is logged and turned into a
            // null result.
            loge(javaClass.simpleName, "Error load cachedQuestions", e)
            null
        }
    }

    /**
     * Supplies Gson with the reflected type to deserialize into.
     */
    private class ImageNamesTypeToken : TypeToken<CachedImageNames>()

    private companion object {
        const val vehicleImageNamesFileName = "vehicle_image_names"
    }

}

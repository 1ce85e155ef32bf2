/*
 * Turns a JSON response holding a "photos" array into raw image bytes. parse hands the text to a
 * lazily built Gson that routes GibddResponse through the private deserializer, which pulls each
 * element's "base64Value" string. decodePhotos then decodes every string with okio and rejects an
 * empty result. Any failure along the way, including the parser's own FailedToLoadPhotosException,
 * reaches callers as UnsupportedResponseFormatException carrying the original JSON.
 */
package ru.tinkoff.violationphoto.photo.getting.api.parser

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okio.ByteString
import ru.tinkoff.violationphoto.photo.getting.FailedToLoadPhotosException
import ru.tinkoff.violationphoto.photo.getting.api.UnsupportedResponseFormatException

internal class GibddResponseParser {

    private val gson: Gson by lazy {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(object : TypeToken<GibddResponse>() {}.type, GibddResponseDeserializer())
        gsonBuilder.create()
    }

    fun parse(json: String): List<ByteArray> {
        try {
            val response = gson.fromJson(json, GibddResponse::class.java)
            return decodePhotos(response)
        } catch (exception: Throwable) {
            throw UnsupportedResponseFormatException(json, cause = exception)
        }
    }

    private fun decodePhotos(response: GibddResponse): List<ByteArray> {
        return response.photos.map { photo ->
            val base64Photo = photo.base64Value
            // okio returns null for text that is not valid Base64, and that null becomes an
            // exception rather than a gap in the list.
            val decodedPhoto = ByteString.decodeBase64(base64Photo)
                ?: throw FailedToLoadPhotosException("Failed to decode gibdd photo")
            decodedPhoto.toByteArray()
        }.apply {
            // The check runs after mapping, so "photos": [] fails here instead of yielding an
            // empty list.
            if (this.isEmpty()) {
                throw FailedToLoadPhotosException("Gibdd returned empty photos list")
            }
        }
    }

    private class GibddResponseDeserializer : JsonDeserializer<GibddResponse> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): GibddResponse {
            val jsonRoot = json.asJsonObject
            val photos = jsonRoot
                .getAsJsonArray("photos")
                .map { photo ->
                    val jsonPhoto = photo.asJsonObject

                    // A missing "base64Value" key makes this access throw, and parse wraps that
                    // error.
                    val base64Value: String = jsonPhoto["base64Value"].asString

                    GibddPhoto(base64Value)
                }
            return GibddResponse(photos)
        }
    }

    private class GibddResponse(val photos: List<GibddPhoto>)

    private class GibddPhoto(val base64Value: String)
}

/*
 * Rebuilds a MetaInfo from the JSON object written by MetaInfoSerializer, mapping the stored names
 * back to enum constants. downloadTime, source and mode must be present, while url may be absent
 * and then becomes null.
 */
package ru.tinkoff.violationphoto.photo.storage

import com.google.gson.JsonParseException
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.tinkoff.violationphoto.photo.DownloadMode
import ru.tinkoff.violationphoto.photo.MetaInfo
import ru.tinkoff.violationphoto.photo.Source
import java.lang.reflect.Type

class MetaInfoDeserializer : JsonDeserializer<MetaInfo> {
    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ) = json.asJsonObject.run {
        val downloadTime = get("downloadTime").asLong
        // Names must match those the serializer writes, so "STATIC" gives Source.STATIC and an
        // unknown name raises JsonParseException.
        val source = when (val sourceName = get("source").asString) {
            "GIBDD_API" -> Source.GIBDD_API
            "STATIC" -> Source.STATIC
            else -> throw JsonParseException("source: $sourceName not supported")
        }
        // The safe call makes url the only optional field.
        val url = get("url")?.asString
        val downloadMode = when (val modeName = get("mode").asString) {
            "FOREGROUND" -> DownloadMode.FOREGROUND
            "BACKGROUND" -> DownloadMode.BACKGROUND
            else -> throw JsonParseException("downloadMode: $modeName not supported")
        }
        MetaInfo(downloadTime, source, url, downloadMode)
    }
}

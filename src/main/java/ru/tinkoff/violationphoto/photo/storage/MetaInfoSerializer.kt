/*
 * Writes a MetaInfo as a JSON object with downloadTime, source, url and mode, the enums spelled by
 * name for MetaInfoDeserializer.
 */
package ru.tinkoff.violationphoto.photo.storage

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import ru.tinkoff.violationphoto.photo.DownloadMode
import ru.tinkoff.violationphoto.photo.MetaInfo
import ru.tinkoff.violationphoto.photo.Source
import java.lang.reflect.Type

class MetaInfoSerializer : JsonSerializer<MetaInfo> {
    override fun serialize(
            src: MetaInfo,
            typeOfSrc: Type,
            context: JsonSerializationContext
    ) = JsonObject().apply {
        add("downloadTime", createJsonElement(src.downloadTime))
        // With no else branch, a new Source constant fails to compile until it is named here, and
        // the deserializer must learn it too.
        add("source", when (src.source) {
            Source.GIBDD_API -> "GIBDD_API"
            Source.STATIC -> "STATIC"
        }.run(this::createJsonElement))
        add("url", createJsonElement(src.url))
        add("mode", when (src.mode) {
            DownloadMode.FOREGROUND -> "FOREGROUND"
            DownloadMode.BACKGROUND -> "BACKGROUND"
        }.run(this::createJsonElement))
    }
}

/**
 * Each call builds a new Gson to turn a value, null included, into a JSON element.
 */
private fun JsonObject.createJsonElement(value: Any?): JsonElement = Gson().toJsonTree(value)

/*
 * Rebuilds a PreloadGibddPhotoRequest from the JSON object written by
 * PreloadGibddPhotoRequestSerializer. Fields are read by name, so the two classes must keep the
 * same keys and priority spellings.
 */
package ru.tinkoff.violationphoto.photo.preload.queue

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import ru.tinkoff.violationphoto.photo.Priority
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest
import java.lang.reflect.Type

/**
 * This class is used to convert scheduled [PreloadGibddPhotoRequest] from JSON to Java Entity.
 */
internal class PreloadGibddPhotoRequestDeserializer : JsonDeserializer<PreloadGibddPhotoRequest> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PreloadGibddPhotoRequest {
        val jsonObject = json.asJsonObject

        val fineUin = jsonObject["fineUin"].asString

        // Priority is matched by its exact uppercase name. Any other text fails the whole load
        // with JsonParseException, so a new Priority value needs a branch here as well as in the
        // serializer.
        val priority = jsonObject["priority"].asString.let {
            when (it) {
                "HIGH" -> Priority.HIGH
                "MEDIUM" -> Priority.MEDIUM
                "LOW" -> Priority.LOW
                else -> throw JsonParseException("priority:$it not supported")
            }
        }

        // A missing key gives a null plate.
        val vehicleLicensePlate = jsonObject["vehicleLicensePlate"]?.asString

        val extraParamsJson = jsonObject["extraParams"]
        // extraParams arrives as an array of one-entry objects, which are merged into one map. For
        // example, [{"a":"1"},{"b":"2"}] gives {a=1, b=2}. A repeated key keeps its last value,
        // and a missing key gives null rather than an empty map.
        val extraParams = if (extraParamsJson != null) {
            val tempMap = mutableMapOf<String, String>()
            extraParamsJson.asJsonArray.forEach {
                it.asJsonObject.entrySet().forEach {
                    tempMap[it.key] = it.value.asString
                }
            }
            tempMap
        } else {
            null
        }

        return PreloadGibddPhotoRequest(
            fineUin = fineUin,
            priority = priority,
            vehicleLicensePlate = vehicleLicensePlate,
            extraParams = extraParams)
    }
}

/*
 * Turns a PreloadGibddPhotoRequest into the JSON object that PreloadGibddPhotoRequestDeserializer
 * reads, with toJsonObject defining the field layout.
 */
package ru.tinkoff.violationphoto.photo.preload.queue

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import ru.tinkoff.violationphoto.photo.Priority
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest
import java.lang.reflect.Type

/**
 * This class is used to convert scheduled [PreloadGibddPhotoRequest] from Java Entity to JSON.
 */
internal class PreloadGibddPhotoRequestSerializer : JsonSerializer<PreloadGibddPhotoRequest> {
    override fun serialize(src: PreloadGibddPhotoRequest, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return src.toJsonObject()
    }

    fun PreloadGibddPhotoRequest.toJsonObject(): JsonObject {
        val result = JsonObject()

        result.addProperty("fineUin", fineUin)

        // The exhaustive when writes each Priority under the exact name the deserializer matches,
        // and it stops compiling if a new value is added.
        result.addProperty("priority", when (priority) {
            Priority.HIGH -> "HIGH"
            Priority.MEDIUM -> "MEDIUM"
            Priority.LOW -> "LOW"
        })

        result.addProperty("vehicleLicensePlate", vehicleLicensePlate)

        // Each map entry becomes its own one-key object, so {a=1, b=2} is written as
        // [{"a":"1"},{"b":"2"}].
        val extraParamsArray = if (extraParams != null) {
            val jsonArray = JsonArray()
            extraParams.entries.forEach {
                val subObject = JsonObject()
                subObject.addProperty(it.key, it.value)
                jsonArray.add(subObject)
            }
            jsonArray
        } else {
            null
        }
        // A null map, like a null plate, is added as a JSON null. Gson's default writer drops such
        // members, so the deserializer finds the key absent.
        result.add("extraParams", extraParamsArray)

        return result
    }
}

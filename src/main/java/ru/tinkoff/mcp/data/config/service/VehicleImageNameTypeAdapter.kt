/*
 * Converts CachedImageNames to and from one JSON object that holds two arrays. In defaultImages,
 * each entry pairs an imageName with an array of autoboxIds. In overriddenImages, each entry ties
 * an imageName to one autoboxId plus make and model ids. Reading accepts keys in any order at
 * every level and skips unknown ones, so every key that write produces is read back into the same
 * field.
 */
package ru.tinkoff.mcp.data.config.service

import com.google.gson.TypeAdapter
import ru.talrifen.cards.CachedImageNames
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.talrifen.cards.VehicleImageName
import ru.talrifen.cards.VehicleOverriddenImageName

class VehicleImageNameTypeAdapter : TypeAdapter<CachedImageNames>() {
    override fun write(output: JsonWriter, value: CachedImageNames) {
        output.beginObject()
        output.name("defaultImages")
        output.beginArray()
        for (defaultImage in value.defaultImages) {
            output.beginObject()
            output.name("imageName")
            output.value(defaultImage.imageName)
            output.name("autoboxIds")
            output.beginArray()
            for (autoboxId in defaultImage.autoboxIds) {
                output.value(autoboxId)
            }
            output.endArray()
            output.endObject()
        }
        output.endArray()
        output.name("overriddenImages")
        output.beginArray()
        for (overriddenImage in value.overriddenImages) {
            output.beginObject()
            output.name("imageName")
            output.value(overriddenImage.imageName)
            output.name("autoboxId")
            output.value(overriddenImage.autoboxId)
            output.name("makeId")
            // The property is makerId, but the JSON key is makeId, and read matches that same key,
            // so both sides must change together.
            output.value(overriddenImage.makerId)
            output.name("modelId")
            output.value(overriddenImage.modelId)
            output.endObject()
        }
        output.endArray()
        output.endObject()
    }

    override fun read(input: JsonReader): CachedImageNames {
        val defaultImages = mutableListOf<VehicleImageName>()
        val overriddenImages = mutableListOf<VehicleOverriddenImageName>()
        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "defaultImages" -> {
                    // Entries are collected in a temporary list and then appended. If
                    // defaultImages appears twice, with arrays of 2 and 3 entries, the result
                    // holds 5 entries instead of the second array replacing the first.
                    defaultImages.addAll(mutableListOf<VehicleImageName>().apply {
                        input.beginArray()
                        while (input.hasNext()) {
                            input.beginObject()
                            // Each entry gets a fresh set, so ids from one entry never carry over
                            // into the next. Repeated ids within an entry collapse, so
                            // ["x","x","y"] gives {x, y}.
                            val autoboxIds = mutableSetOf<String>()
                            // If an entry lacks imageName, the constructor call throws
                            // UninitializedPropertyAccessException. An entry without autoboxIds
                            // gets an empty set.
                            lateinit var imageName: String
                            while (input.hasNext()) {
                                when (input.nextName()) {
                                    "autoboxIds" -> {
                                        input.beginArray()
                                        while (input.hasNext()) autoboxIds += input.nextString()
                                        input.endArray()
                                    }
                                    "imageName" -> imageName = input.nextString()
                                    else -> input.skipValue()
                                }
                            }
                            input.endObject()
                            add(VehicleImageName(autoboxIds.toSet(), imageName))
                        }
                        input.endArray()
                    })
                }
                "overriddenImages" -> {
                    overriddenImages.addAll(mutableListOf<VehicleOverriddenImageName>().apply {
                        input.beginArray()
                        while (input.hasNext()) {
                            input.beginObject()
                            // All four fields are required, and any one that is missing throws
                            // UninitializedPropertyAccessException when the entry is built below.
                            lateinit var autoboxId: String
                            lateinit var imageName: String
                            lateinit var makerId: String
                            lateinit var modelId: String
                            while (input.hasNext()) {
                                when (input.nextName()) {
                                    "makeId" -> makerId = input.nextString()
                                    "imageName" -> imageName = input.nextString()
                                    "modelId" -> modelId = input.nextString()
                                    "autoboxId" -> autoboxId = input.nextString()
                                    else -> input.skipValue()
                                }
                            }
                            input.endObject()
                            // The arguments are passed by position in the order imageName,
                            // autoboxId, makerId, modelId, which differs from the key order in
                            // write. Reordering the constructor's parameters would therefore
                            // silently swap these strings.
                            add(
                                VehicleOverriddenImageName(
                                    imageName,
                                    autoboxId,
                                    makerId,
                                    modelId
                                )
                            )
                        }
                        input.endArray()
                    })
                }
                else -> input.skipValue()
            }
        }
        input.endObject()
        // If either top-level array is absent, its list is returned empty instead of the read
        // failing.
        return CachedImageNames(defaultImages, overriddenImages)
    }
}

/*
 * Turns one JSON object into a Card by streaming it by hand. Top-level keys are read into locals,
 * nested creationDate and brand objects are walked in their own loops, and any unknown key is
 * skipped. The Card is built only after the closing brace. Writing is refused.
 */
package ru.tinkoff.mcp.data.repository.card.service

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardBrandInfo

internal class CardTypeAdapter : TypeAdapter<Card>() {

    /**
     * The adapter must only be used for reading, because serializing a Card throws
     * UnsupportedOperationException.
     */
    override fun write(out: JsonWriter, value: Card?) {
        throw UnsupportedOperationException("Card type adapter used only for deserialize")
    }

    override fun read(input: JsonReader): Card {
        // The id, value and brand keys are required. If any is absent, reading the uninitialized
        // lateinit local when building the Card throws UninitializedPropertyAccessException.
        lateinit var ibId: String
        lateinit var value: String
        var expired = false
        var primary = false
        lateinit var brandInfo: CardBrandInfo
        var cvc = false
        // Missing optional keys leave the flags false and creationDate at 0.
        var creationDate = 0L
        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "id" -> ibId = input.nextString()
                "value" -> value = input.nextString()
                "creationDate" -> {
                    input.beginObject()
                    // Reset so that a creationDate object without "milliseconds" yields 0.
                    creationDate = 0L
                    while (input.hasNext()) {
                        when (input.nextName()) {
                            "milliseconds" -> creationDate = input.nextLong()
                            else -> input.skipValue()
                        }
                    }
                    input.endObject()
                }
                "primary" -> primary = input.nextBoolean()
                "cvcConfirmRequired" -> cvc = input.nextBoolean()
                "brand" -> {
                    // Each brand object gets a fresh CardBrandInfo. Its logoFile or name keeps its
                    // default when the key is absent.
                    brandInfo = CardBrandInfo()
                    input.beginObject()
                    while (input.hasNext()) {
                        when (input.nextName()) {
                            "logoFile" -> brandInfo.logoFile = input.nextString()
                            "name" -> brandInfo.name = input.nextString()
                            else -> input.skipValue()
                        }
                    }
                    input.endObject()
                }
                "expirationStatus" -> expired = input.nextString() == "expired"
                else -> input.skipValue()
            }
        }
        input.endObject()
        // The seventh constructor argument is always 0L, whatever the JSON contains.
        return Card(ibId, value, expired, primary, brandInfo, cvc, 0L, creationDate)
    }

}

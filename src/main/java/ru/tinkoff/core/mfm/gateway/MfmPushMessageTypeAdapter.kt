/*
 * Builds MfmPushMessage from JSON by hand and flattens the nested sentAt object into its millis
 * value; writing is not supported. It reads the fields in any order, skips unknown ones, requires
 * messageId and sentAt, and lets shortMessage and fullMessage stay null.
 */
package ru.tinkoff.core.mfm.gateway

import com.google.gson.TypeAdapter
import ru.talrifen.cards.MfmPushMessage
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class MfmPushMessageTypeAdapter : TypeAdapter<MfmPushMessage>() {
    override fun write(out: JsonWriter?, message: MfmPushMessage?) {
        throw UnsupportedOperationException("Adapter is used only for deserialization")
    }

    override fun read(input: JsonReader): MfmPushMessage {
        var messageId: String? = null
        var sentAt: Long? = null
        var shortMessage: String? = null
        var fullMessage: String? = null

        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "messageId" -> messageId = input.nextString()
                "sentAt" -> {
                    input.beginObject()
                    // Reads only the first member: {"millis": 1500} yields 1500, while an empty
                    // object yields null, and the !! below then throws.
                    val millis = if (input.hasNext() && input.nextName() == "millis") input.nextLong() else null
                    input.endObject()
                    sentAt = millis!!
                }
                "shortMessage" -> shortMessage = input.nextString()
                "fullMessage" -> fullMessage = input.nextString()
                else -> input.skipValue()
            }
        }
        input.endObject()

        // A missing messageId or sentAt throws NullPointerException here, while a missing
        // shortMessage or fullMessage is passed on as null.
        return MfmPushMessage(
                messageId = messageId!!,
                sentAt = sentAt!!,
                shortMessage = shortMessage,
                fullMessage = fullMessage
        )
    }
}

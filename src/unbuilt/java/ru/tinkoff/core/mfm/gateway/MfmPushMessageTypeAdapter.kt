package ru.tinkoff.core.mfm.gateway

import com.google.gson.TypeAdapter
import ru.talrifen.cards.MfmPushMessage
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class MfmPushMessageTypeAdapter : TypeAdapter<MfmPushMessage>() {
    override fun a(out: JsonWriter?, message: MfmPushMessage?) {
        throw UnsupportedOperationException("Adapter is used only for deserialization")
    }

    override fun a(input: JsonReader): MfmPushMessage {
        var messageId: String? = null
        var sentAt: Long? = null
        var shortMessage: String? = null
        var fullMessage: String? = null

        input.b()
        while (input.r()) {
            when (input.x()) {
                "messageId" -> messageId = input.z()
                "sentAt" -> {
                    // sentAt is read as an object whose first field must be "millis"; any other
                    // first field or an empty object throws.
                    input.b()
                    val millis = if (input.r() && input.x() == "millis") input.w() else null
                    input.f()
                    // Reached only after the nested object is closed, so a missing millis throws
                    // with the reader already past it.
                    sentAt = millis!!
                }
                "shortMessage" -> shortMessage = input.z()
                "fullMessage" -> fullMessage = input.z()
                else -> input.D()
            }
        }
        input.f()

        // messageId and sentAt are required and throw if absent; both message texts may be null.
        return MfmPushMessage(
                messageId = messageId!!,
                sentAt = sentAt!!,
                shortMessage = shortMessage,
                fullMessage = fullMessage
        )
    }
}

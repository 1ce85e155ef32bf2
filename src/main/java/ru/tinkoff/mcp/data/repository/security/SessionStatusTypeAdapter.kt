/*
 * Reads a SessionStatus by streaming a JSON object's fields: accessLevel as a string and
 * millisLeft as a long, skipping anything else. The write direction always throws. Both fields are
 * required, so a partial object fails instead of producing defaults.
 */
package ru.tinkoff.mcp.data.repository.security

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.tinkoff.mcp.domain.security.SessionStatus

class SessionStatusTypeAdapter : TypeAdapter<SessionStatus>() {

    override fun write(out: JsonWriter, value: SessionStatus?) {
        rejectWrite()
    }

    private fun rejectWrite(): Nothing = throw UnsupportedOperationException("Session status type adapter used only for deserialize")

    override fun read(input: JsonReader): SessionStatus {

        var accessLevel: String? = null
        var millisLeft: Long? = null

        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "accessLevel" -> accessLevel = input.nextString()
                "millisLeft" -> millisLeft = input.nextLong()
                else -> input.skipValue()
            }
        }
        input.endObject()

        // Field order in the JSON does not matter, because the checks run only after the whole
        // object is consumed; a duplicated key keeps its last value.
        return SessionStatus(
                accessLevel ?: error("accessLevel field not found in ping response"),
                millisLeft ?: error("millisLeft field not found in ping response")
        )
    }
}

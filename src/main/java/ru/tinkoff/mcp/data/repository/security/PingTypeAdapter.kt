/*
 * Deserializes a Ping from a JSON object with Gson's streaming reader. It keeps only the
 * accessLevel string and skips every other field, and writing a Ping through this adapter always
 * throws.
 */
package ru.tinkoff.mcp.data.repository.security

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.tinkoff.mcp.domain.security.Ping

class PingTypeAdapter : TypeAdapter<Ping>() {

    /**
     * Any attempt to serialize ends in UnsupportedOperationException; rejectWrite returns Nothing,
     * so it satisfies this Unit override.
     */
    override fun write(out: JsonWriter, value: Ping?) {
        rejectWrite()
    }

    private fun rejectWrite(): Nothing = throw UnsupportedOperationException("Ping type adapter used only for deserialize")

    override fun read(input: JsonReader): Ping {

        var accessLevel: String? = null

        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "accessLevel" -> accessLevel = input.nextString()
                else -> input.skipValue()
            }
        }
        input.endObject()

        // A body without accessLevel makes error() throw IllegalStateException rather than
        // yielding a Ping with a null level.
        return Ping(accessLevel ?: error("accessLevel field not found in ping response"))
    }
}

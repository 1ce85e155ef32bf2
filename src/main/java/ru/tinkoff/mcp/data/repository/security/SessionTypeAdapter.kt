/*
 * Parses a Session from a response, accepting the session id under either sessionid or sessionId
 * and requiring userId and sessionTimeout. Unknown fields are skipped, and the adapter never
 * serializes.
 */
package ru.tinkoff.mcp.data.repository.security

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.tinkoff.mcp.domain.security.Session

class SessionTypeAdapter : TypeAdapter<Session>() {

    override fun write(out: JsonWriter, value: Session?) {
        rejectWrite()
    }

    private fun rejectWrite(): Nothing = throw UnsupportedOperationException("Session type adapter used only for deserialize")

    override fun read(input: JsonReader): Session {

        var sessionId: String? = null
        var userId: String? = null
        var sessionTimeout: Long? = null

        input.beginObject()
        while (input.hasNext()) {
            when (input.nextName()) {
                "sessionid",
                "sessionId" -> sessionId = input.nextString()
                "userId" -> userId = input.nextString()
                "sessionTimeout" -> sessionTimeout = input.nextLong()
                else -> input.skipValue()
            }
        }
        input.endObject()

        // If any of the three fields is absent, error() throws IllegalStateException, so a Session
        // is never built with blanks.
        return Session(
                sessionId ?: error("Neither sessionId or sessionid fields not found in session response"),
                userId ?: error("userId field not found in session response"),
                sessionTimeout ?: error("sessionTimeout field not found in session response")
        )
    }
}

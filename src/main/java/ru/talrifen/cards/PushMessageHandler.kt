/*
 * A contract for handling one push message, and implementations may throw JSONException.
 */
package ru.talrifen.cards

import org.json.JSONException

import ru.tinkoff.mcp.domain.push.PushMessage

interface PushMessageHandler {

    @Throws(JSONException::class)
    fun handle(message: PushMessage)
}

/*
 * Receives push messages, either one at a time or as a batch; batch handling may throw
 * JSONException.
 */
package ru.talrifen.cards

import org.json.JSONException
import ru.tinkoff.mcp.domain.push.PushMessage

interface PushMessageListener {

    @Throws(JSONException::class)
    fun handlePushMessages(messages: List<PushMessage>)

    fun handlePushMessage(message: PushMessage)
}

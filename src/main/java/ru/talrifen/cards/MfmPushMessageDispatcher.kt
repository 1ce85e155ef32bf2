/*
 * Routes push message batches to handlers looked up by Type in an injected map. A single message
 * is acknowledged through MfmPushService by its message id.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.push.Type

class MfmPushMessageDispatcher (
    private val handlers: Map<Type, PushMessageHandler>,
    private val mfmPushService: MfmPushService
) : PushMessageListener {
    /**
     * A single message is only acknowledged, not passed to the handlers.
     */
    override fun handlePushMessage(pushMessage: PushMessage) {
        mfmPushService.dismissMessage(pushMessage.messageId)
    }

    /**
     * Messages are handled in list order, and an empty list calls no handler.
     */
    override fun handlePushMessages(pushMessages: List<PushMessage>) {
        // Each message needs a handler registered for its type; a missing one throws and stops the
        // remaining messages.
        pushMessages.forEach { pushMessage ->
            handlers[pushMessage.type]!!.handle(pushMessage)
        }
    }
}

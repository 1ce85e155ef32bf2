/*
 * Runs the type-keyed handler for each pushed message and reports read or delivered status to
 * pushService.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.push.PushStatus
import ru.tinkoff.mcp.domain.push.Type

internal class PushMessageDispatcher(
    private val handlers: Map<Type, PushMessageHandler>,
    private val pushService: PushService,
) : PushMessageListener {

    /**
     * A single message is only marked READ; no handler runs.
     */
    override fun handlePushMessage(pushMessage: PushMessage) {
        pushService.setPushStatus(pushMessage.messageId, PushStatus.READ)
    }

    override fun handlePushMessages(pushMessages: List<PushMessage>) {
        for (push in pushMessages) {
            // The !! throws when no handler is registered for the type, which ends the loop before
            // any message is marked DELIVERED.
            val handler = handlers[push.type]!!
            handler.handle(push)
        }

        // Statuses are set only after every handler has returned.
        for (push in pushMessages) {
            pushService.setPushStatus(push.messageId, PushStatus.DELIVERED)
        }
    }
}

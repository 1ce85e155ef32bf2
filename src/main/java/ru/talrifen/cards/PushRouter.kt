/*
 * Routes push messages by source to one of two PushMessageListener strategies, API or MFM, and
 * forwards a security token to the push service. The router keeps no state beyond its three
 * collaborators.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.push.Source
import ru.tinkoff.mcp.push.transport.PushServiceImpl

class PushRouter(
        private val apiPushHandleStrategy: PushMessageListener,
        private val mfmPushHandleStrategy: PushMessageListener,
        private val pushService: PushService) : PushHandleUseCase {

    fun dispatchPushes(pushMessages: MutableList<PushMessage>) {
        // Only the first three messages are used, in list order. An empty list still calls both
        // listeners, each with an empty list.
        val take = pushMessages.take(3)

        apiPushHandleStrategy.handlePushMessages(take.filter { it.source == Source.API })
        mfmPushHandleStrategy.handlePushMessages(take.filter { it.source == Source.MFM })
    }

    override fun processPush(pushMessage: PushMessage) {
        // Messages from any other source are dropped without notice.
        when (pushMessage.source) {
            Source.API -> apiPushHandleStrategy.handlePushMessage(pushMessage)
            Source.MFM -> mfmPushHandleStrategy.handlePushMessage(pushMessage)
            else -> {}
        }
    }

    override fun setSecurityToken(securityToken: String) {
        // Locks on the class object, so registrations from all PushRouter instances run one at a
        // time. The cast throws ClassCastException if pushService is another implementation.
        synchronized(PushRouter::class.java) {
            (pushService as PushServiceImpl).registerForPush(securityToken)
        }
    }
}

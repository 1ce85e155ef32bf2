/*
 * Registers for push with a security token and reports each message's PushStatus by its id.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.push.PushStatus

interface PushService {

    fun registerForPush(securityToken: String)

    fun setPushStatus(pushMessageId: String, status: PushStatus)
}

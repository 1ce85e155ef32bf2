/*
 * Processes incoming PushMessage objects and accepts a security token, on top of FineListContract.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.push.PushMessage

interface PushHandleUseCase : FineListContract {

    fun processPush(pushMessage: PushMessage)

    fun setSecurityToken(securityToken: String)
}

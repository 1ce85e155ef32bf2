/*
 * Push redirect base that, after the parent's init, sends a delayed-payment-failed analytics event
 * with the fine's UIN.
 */
package ru.tinkoff.mcp.fine

import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.BasePushRedirect

abstract class BaseDelayedPaymentFailedPushRedirect(
    push: PushMessage,
    val fineUin: String
) : BasePushRedirect(push) {

    override fun init() {
        super.init()
        uiAnalyticRepository.sendDelayedPaymentFailed(fineUin)
    }
}

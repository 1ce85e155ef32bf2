/*
 * Implements PushService by building the PushApi from Retrofit on first use and passing each call
 * it returns to the inherited execute from ApiCallHelper.
 */
package ru.tinkoff.mcp.push.transport

import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.PushService
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.DeauthorizeUserUseCase
import retrofit2.Retrofit
import ru.tinkoff.mcp.domain.push.PushStatus

class PushServiceImpl(retrofit: Retrofit, deauthorizeUserUseCase: DeauthorizeUserUseCase, networkStatusProvider: EmptyMarker, confirmationFactory: ConfirmationMapper) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory), PushService {
    /**
     * Lazy, so Retrofit.create runs once, on the first push call, instead of at construction.
     */
    private val api: Lazy<PushApi> = lazy { retrofit.create(PushApi::class.java) }

    override fun registerForPush(securityToken: String) {
        execute(api.value.registerForPushNotification(securityToken))
    }

    override fun setPushStatus(pushMessageId: String, status: PushStatus) {
        // The enum constant's name is lower-cased before sending, so a constant named ABC goes out
        // as abc.
        execute(api.value.setPushNotificationStatus(pushMessageId, status.name.toLowerCase()))
    }
}

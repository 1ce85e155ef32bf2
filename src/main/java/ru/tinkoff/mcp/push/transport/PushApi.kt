/*
 * Declares the push notification endpoints: both are GET requests that pass their arguments as
 * query parameters and return an EnvelopeCall with no payload.
 */
package ru.tinkoff.mcp.push.transport

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET
import retrofit2.http.Query

interface PushApi {

    @GET("v1/register_for_push_notification")
    fun registerForPushNotification(@Query("securityToken") securityToken: String): EnvelopeCall<Unit>

    @GET("v1/set_push_notification_status")
    fun setPushNotificationStatus(@Query("messageId") messageId: String, @Query("status") status: String): EnvelopeCall<Unit>
}

package ru.tinkoff.mcp.push.transport

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET as GetRequest
import retrofit2.http.Query as QueryParam

interface PushApi {

    /**
     * Both endpoints are GET requests, so every argument travels as a query parameter rather than
     * in a body.
     */
    @GetRequest("v1/register_for_push_notification")
    fun registerForPushNotification(@QueryParam("securityToken") securityToken: String): EnvelopeCall<Unit>

    @GetRequest("v1/set_push_notification_status")
    fun setPushNotificationStatus(@QueryParam("messageId") messageId: String, @QueryParam("status") status: String): EnvelopeCall<Unit>
}

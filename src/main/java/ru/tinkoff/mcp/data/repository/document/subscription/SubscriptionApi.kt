package ru.tinkoff.mcp.data.repository.document.subscription

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET as GetRequest
import retrofit2.http.QueryMap
import retrofit2.http.Query as QueryParam
import ru.talrifen.cards.SubscriptionList
import ru.talrifen.cards.DocumentRecord

/**
 * Every call, including create, edit and delete, is sent as a GET, so all inputs travel as query
 * parameters.
 */
interface SubscriptionApi {

    /**
     * Получить все подписки
     */
    @GetRequest("v1/subscription/all")
    fun allSubscriptions(
        @QueryParam("sessionid") sessionId: String,
        @QueryParam("anonymous") isAnonymous: Boolean
    ): EnvelopeCall<SubscriptionList>

    /**
     * Same endpoint as allSubscriptions, narrowed to one provider; count is sent explicitly
     * alongside it.
     */
    @GetRequest("v1/subscription/all")
    fun providerSubscriptions(
        @QueryParam("count") isCount: Boolean,
        @QueryParam("provider") provider: String,
        @QueryParam("sessionid") sessionId: String,
        @QueryParam("anonymous") isAnonymous: Boolean
    ): EnvelopeCall<SubscriptionList>

    /**
     * Создать подписку
     */
    @GetRequest("v1/subscription/create")
    fun createSubscription(
        @QueryParam("anonymous") isAnonymous: Boolean,
        @QueryParam("provider") provider: String,
        @QueryParam("description") description: String?,
        @QueryParam("kind") kind: String?,
        @QueryParam("channels") channels: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>,
        @QueryParam("sessionid") sessionId: String
    ): EnvelopeCall<DocumentRecord>

    /**
     * Удалить подписку
     */
    @GetRequest("v1/subscription/delete")
    fun deleteSubscription(
        @QueryParam("provider") provider: String,
        @QueryParam("subscriptionId") subscriptionId: String,
        @QueryParam("sessionid") sessionId: String,
        @QueryParam("anonymous") isAnonymous: Boolean
    ): EnvelopeCall<Unit>

    /**
     * Обновить подписку
     */
    @GetRequest("v1/subscription/edit")
    fun editSubscription(
        @QueryParam("provider") provider: String,
        @QueryParam("subscriptionId") subscriptionId: String,
        @QueryParam("description") description: String?,
        @QueryParam("kind") kind: String?,
        @QueryParam("channels") channels: String,
        @QueryParam("anonymous") isAnonymous: Boolean,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>,
        @QueryParam("sessionid") sessionId: String
    ): EnvelopeCall<Unit>

    /**
     * Carries no session or anonymous flag, unlike the other calls here.
     */
    @GetRequest("v1/subscriber/identify")
    fun identifySubscriber(): EnvelopeCall<Unit>

    @GetRequest("v1/subscriber/reset")
    fun resetSubscriber(
        @QueryParam("detachCards") detachCards: Boolean,
        @QueryParam("anonymous") isAnonymous: Boolean
    ): EnvelopeCall<Unit>

    /**
     * Takes no session id, unlike create and edit; only the anonymous flag is passed.
     */
    @GetRequest("v1/subscriber/update_notification_channels")
    fun updateNotificationChannels(
        @QueryParam("provider") provider: String,
        @QueryParam("channels") channels: String,
        @QueryParam("anonymous") anonymous: Boolean
    ): EnvelopeCall<Unit>
}

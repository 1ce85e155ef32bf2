/*
 * Declares the Retrofit endpoints for listing, creating, editing and deleting subscriptions, plus
 * subscriber-level calls. Every endpoint is a GET request whose inputs travel only in the query
 * string. Each method returns an EnvelopeCall that the service passes to its execute helpers.
 * Nullable @Query arguments such as description and kind are left out of the URL when null, and
 * @QueryMap spreads the caller's field parameters alongside the named ones.
 */
package ru.tinkoff.mcp.data.repository.document.subscription

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Query
import ru.talrifen.cards.SubscriptionList
import ru.talrifen.cards.DocumentRecord

interface SubscriptionApi {

    /**
     * Получить все подписки
     */
    @GET("v1/subscription/all")
    fun allSubscriptions(
        @Query("sessionid") sessionId: String,
        @Query("anonymous") isAnonymous: Boolean
    ): EnvelopeCall<SubscriptionList>

    /**
     * Uses the same path as allSubscriptions, narrowed by the count and provider query parameters.
     */
    @GET("v1/subscription/all")
    fun providerSubscriptions(
        @Query("count") isCount: Boolean,
        @Query("provider") provider: String,
        @Query("sessionid") sessionId: String,
        @Query("anonymous") isAnonymous: Boolean
    ): EnvelopeCall<SubscriptionList>

    /**
     * Создать подписку
     */
    @GET("v1/subscription/create")
    fun createSubscription(
        @Query("anonymous") isAnonymous: Boolean,
        @Query("provider") provider: String,
        @Query("description") description: String?,
        @Query("kind") kind: String?,
        @Query("channels") channels: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>,
        @Query("sessionid") sessionId: String
    ): EnvelopeCall<DocumentRecord>

    /**
     * Удалить подписку
     */
    @GET("v1/subscription/delete")
    fun deleteSubscription(
        @Query("provider") provider: String,
        @Query("subscriptionId") subscriptionId: String,
        @Query("sessionid") sessionId: String,
        @Query("anonymous") isAnonymous: Boolean
    ): EnvelopeCall<Unit>

    /**
     * Обновить подписку
     */
    @GET("v1/subscription/edit")
    fun editSubscription(
        @Query("provider") provider: String,
        @Query("subscriptionId") subscriptionId: String,
        @Query("description") description: String?,
        @Query("kind") kind: String?,
        @Query("channels") channels: String,
        @Query("anonymous") isAnonymous: Boolean,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>,
        @Query("sessionid") sessionId: String
    ): EnvelopeCall<Unit>

    @GET("v1/subscriber/identify")
    fun identifySubscriber(): EnvelopeCall<Unit>

    /**
     * The only inputs are detachCards and anonymous; no sessionid is passed.
     */
    @GET("v1/subscriber/reset")
    fun resetSubscriber(
        @Query("detachCards") detachCards: Boolean,
        @Query("anonymous") isAnonymous: Boolean
    ): EnvelopeCall<Unit>

    /**
     * Unlike the subscription endpoints, this one carries no sessionid query, and channels is the
     * comma-joined string the service builds.
     */
    @GET("v1/subscriber/update_notification_channels")
    fun updateNotificationChannels(
        @Query("provider") provider: String,
        @Query("channels") channels: String,
        @Query("anonymous") anonymous: Boolean
    ): EnvelopeCall<Unit>
}

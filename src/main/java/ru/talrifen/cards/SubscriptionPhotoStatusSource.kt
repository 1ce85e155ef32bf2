/*
 * Contract for fetching or refreshing a map of photo states for a list of subscriptions, and for
 * asking whether loading is in progress.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Subscription
import io.reactivex.Observable

interface SubscriptionPhotoStatusSource {
    fun isLoading(): Boolean

    fun fetchPhotoStatuses(subscription: List<Subscription>): Observable<Map<String, FineListState>>

    fun refreshPhotoStatuses(subscription: List<Subscription>): Observable<Map<String, FineListState>>
}

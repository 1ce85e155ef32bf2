package ru.talrifen.cards

import java.util.concurrent.Callable

import ru.tinkoff.mcp.domain.document.Subscription
import io.reactivex.Observable

class FineGatewayImpl(
    private val fineService: FineService,
    private val documentRepository: DocumentRepository
) : SubscriptionPhotoStatusSource {
    override fun isLoading() = true

    override fun fetchPhotoStatuses(subscriptions: List<Subscription>): Observable<Map<String, FineListState>> {
        // All the subscriptions in one request by their ids (no paging range), a driver's licence's as a car's.
        return Observable.fromCallable(Callable {
            fineService.getPaidSubscriptionBills(subscriptions, null).subscriptions
        })
    }

    override fun refreshPhotoStatuses(subscriptions: List<Subscription>): Observable<Map<String, FineListState>> {
        return Observable.fromCallable(Callable {
            fineService.getActualSubscriptionBills(subscriptions, null).subscriptions
        })
    }

}

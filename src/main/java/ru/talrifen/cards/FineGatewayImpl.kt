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
        return Observable.fromCallable(Callable {
            fineService.findPaidFinesByLicenses(subscriptions.map {
                // !! throws if any subscription has no vehicle asset, and then
                // findPaidFinesByLicenses is never called.
                documentRepository.findVehicleAsset(it.persistentId)!!.vehicleLicense
            })
        })
    }

    override fun refreshPhotoStatuses(subscriptions: List<Subscription>): Observable<Map<String, FineListState>> {
        return Observable.fromCallable(Callable {
            fineService.findActualFinesByLicenses(subscriptions.map {
                // This is the same lookup as in fetch, so a missing asset aborts before
                // findActualFinesByLicenses runs.
                documentRepository.findVehicleAsset(it.persistentId)!!.vehicleLicense
            })
        })
    }

}

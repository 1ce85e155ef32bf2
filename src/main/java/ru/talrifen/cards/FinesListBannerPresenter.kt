/*
 * A no-op implementation of the fines-list banner use case: every method ignores its input and
 * nothing is kept, so no banner is ever produced. Banner getters return null, each Completable
 * finishes at once, and currentBanner emits one empty Optional and then completes. The schedulers
 * are only handed to the base class.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler

class FinesListBannerPresenter(threadScheduler: Scheduler, postExecutionThread: Scheduler) : BaseUseCase(
    threadScheduler,
    postExecutionThread
), FinesListInsuranceBannerUseCase, AuthRouter {

    override fun saveShownBanner(finesListInsuranceBanner: FinesListInsuranceBanner) {
        // nop
    }

    override fun removeUnnecessaryIds() {
        // nop
    }

    override fun getTimeToBuyOsagoBanner(vehicleAsset: VehicleAsset): FinesListBanner? {
        return null
    }

    /**
     * Always null, like getTimeToBuyOsagoBanner.
     */
    override fun getSetUpInsuranceReminderBanner(vehicleAsset: VehicleAsset): FinesListBanner? {
        return null
    }

    override fun initialize(documents: Documents): Completable = Completable.complete()

    override fun currentBanner(): Observable<Optional<FinesListBanner>> = Observable.just(Optional.empty())

    override fun markBannerOpened(): Completable = Completable.complete()

    override fun closeBanner(): Completable = Completable.complete()
}

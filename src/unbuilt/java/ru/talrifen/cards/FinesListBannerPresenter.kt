package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.Scheduler

/**
 * Stub implementation: it shows no banners and ignores banner events.
 */
class FinesListBannerPresenter(threadScheduler: Scheduler, postExecutionThread: Scheduler) : BaseUseCase(
    threadScheduler,
    postExecutionThread
), FinesListInsuranceBannerUseCase, AuthRouter {

    override fun onBannerShown(finesListInsuranceBanner: FinesListInsuranceBanner) {
        // nop
    }

    override fun onBannerHidden() {
        // nop
    }

    /**
     * Always null, so callers must handle the no-banner case.
     */
    override fun getBannerForLicense(vehicleAsset: VehicleAsset): FinesListBanner? {
        return null
    }

    /**
     * Always null, like getBannerForLicense.
     */
    override fun getBannerForAsset(vehicleAsset: VehicleAsset): FinesListBanner? {
        return null
    }
}

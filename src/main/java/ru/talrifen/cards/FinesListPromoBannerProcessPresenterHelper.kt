/*
 * Helper for promo banners: its fines stream is just the banner wrapped in a payload, with nothing
 * loaded, and a banner counts as pending only when it is a promo banner.
 */
package ru.talrifen.cards

import io.reactivex.Single

class FinesListPromoBannerProcessPresenterHelper : FinesListBannerProcessPresenterHelper {

    /**
     * Emits the banner wrapped in a payload once and then completes.
     */
    override fun observeFines(finesListBanner: FinesListBanner): Single<FinesListBannerPayload> {
        return Single.just(FinesListBannerPayload(finesListBanner))
    }

    /**
     * Only promo banners count as having a pending payment; every other banner type returns false.
     */
    override fun hasPendingPayment(finesListBanner: FinesListBanner): Boolean {
        return finesListBanner is FinesListPromoBanner
    }
}

/*
 * Handles fines list banners of the promo type by opening the banner's deeplink through
 * AppUtils.openUrl.
 */
package ru.talrifen.cards

import android.app.Activity

class FinesListPromoBannerHandler : ScreenOpener {

    override fun canOpen(finesListBannerHandlerPayload: FinesListBannerPayload): Boolean {
        return finesListBannerHandlerPayload.finesListBanner is FinesListPromoBanner
    }

    /**
     * The cast is unchecked, so call canOpen first; any other banner type throws
     * ClassCastException.
     */
    override fun open(activity: Activity, finesListBannerHandlerPayload: FinesListBannerPayload) {
        AppUtils.openUrl(
            activity,
            (finesListBannerHandlerPayload.finesListBanner as FinesListPromoBanner).deeplink
        )
    }
}

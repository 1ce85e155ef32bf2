/*
 * Maps a fines-list banner to its UI model by handing it to the mapper for its kind. Promo banners
 * go to one dependency and insurance banners to the other.
 */
package ru.talrifen.cards

import java.io.IOException

class FinesListBannerModelTransformer(private val finesListPromoBannerModelTransformer: FinesListBannerMapper,
                                               private val finesListInsuranceBannerModelTransformer: FinesListBannerTransformer
) {
    @Throws(IOException::class)
    fun transform(finesListBanner: FinesListBanner): FinesListBannerUi {
        return when (finesListBanner) {
            is FinesListPromoBanner -> {
                finesListPromoBannerModelTransformer.createBanner(finesListBanner)
            }
            is FinesListInsuranceBanner -> {
                finesListInsuranceBannerModelTransformer.transform(finesListBanner)
            }
            else -> {
                // Any other FinesListBanner type fails here with IllegalStateException, not the
                // declared IOException.
                throw IllegalStateException("FinesListBannerModelTransformer not supported finesListBanner:$finesListBanner")
            }
        }
    }
}

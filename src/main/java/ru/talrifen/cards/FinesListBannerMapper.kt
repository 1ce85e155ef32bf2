/*
 * Turns a promo banner model into its UI form: it loads the banner's bitmaps first, then copies
 * the title, subtitle and both gradient colors.
 */
package ru.talrifen.cards

import java.io.IOException
import ru.tinkoff.mcp.fines_list_banner.promo.FinesListPromoBannerBitmapProvider

class FinesListBannerMapper(val bitmapProvider: FinesListPromoBannerBitmapProvider) {

    @Throws(IOException::class)
    fun createBanner(finesListBanner: FinesListPromoBanner) : FinesListBannerUi {
        // Bitmaps load inside this call, so an IOException stops the mapping and reaches the
        // caller.
        val bitmapHolder = bitmapProvider.loadBitmaps(finesListBanner)
        val gradient = finesListBanner.gradient
        return FinesListBannerUi(
            finesListBanner,
            finesListBanner.title,
            finesListBanner.subtitle,
            FinesListBannerUi.GradientUi(gradient.leftColor, gradient.rightColor),
            bitmapHolder.iconBitmap,
            bitmapHolder.rightImageBitmap
        )
    }
}

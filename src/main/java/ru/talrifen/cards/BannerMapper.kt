/*
 * Maps each BannerItem to a Banner with the same four fields, keeping list order.
 */
package ru.talrifen.cards

import io.reactivex.functions.Function

internal object BannerMapper: Function<List<BannerItem>, List<Banner>> {
    override fun apply(banners: List<BannerItem>) = banners.map { banner ->
        Banner(banner.imageUrl, banner.title, banner.text, banner.href)
    }
}

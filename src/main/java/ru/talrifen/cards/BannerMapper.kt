package ru.talrifen.cards

import io.reactivex.functions.Function as Mapper

/**
 * Maps banners one to one, keeping order.
 */
internal object BannerMapper: Mapper<List<BannerItem>, List<Banner>> {
    override fun apply(banners: List<BannerItem>) = banners.map { banner ->
        Banner(banner.imageUrl, banner.title, banner.text, banner.href)
    }
}

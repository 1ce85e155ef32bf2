package ru.talrifen.cards

import io.reactivex.functions.Function as Mapper

/**
 * Maps banners one to one, keeping order.
 */
internal object BannerMapper: Mapper<List<BannerItem>, List<BannerViewModel>> {
    override fun apply(banners: List<BannerItem>) = banners.map { banner ->
        BannerViewModel(banner.imageUrl, banner.title, banner.text, banner.href)
    }
}

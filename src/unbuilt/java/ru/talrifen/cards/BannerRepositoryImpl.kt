package ru.talrifen.cards

internal class BannerRepositoryImpl(private val bannerDao: CardsTransaction) : ScanFeedbackListener {

    /**
     * Replaces every stored card with the given banners, so an empty list clears them.
     */
    override fun saveBanners(banners: List<BannerSource>) {
        val cards = mutableListOf<BannerItem>()
        for (banner in banners) {
            cards.add(BannerItem(banner.id, banner.title, banner.imageUrl, banner.link))
        }
        bannerDao.replaceCards(cards)
    }
}

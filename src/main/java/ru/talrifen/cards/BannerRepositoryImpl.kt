/*
 * Converts each banner into a BannerItem, keeping the input order, and gives the whole list to
 * bannerDao in a single replaceCards call.
 */
package ru.talrifen.cards

internal class BannerRepositoryImpl(override val bannerDao: CardsTransaction) : ScanFeedbackListener, BannerRepository {

    override fun saveBanners(banners: List<Banner>) {
        val cards = mutableListOf<BannerItem>()
        for (banner in banners) {
            // A null link is passed on as an empty string.
            cards.add(BannerItem(banner.imageUrl, banner.title, banner.description, banner.link.orEmpty()))
        }
        bannerDao.replaceCards(cards)
    }
}

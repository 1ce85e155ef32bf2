/*
 * Stores a list of banners through saveBanners and exposes a CardsTransaction as bannerDao.
 */
package ru.talrifen.cards

interface BannerRepository {

    val bannerDao: CardsTransaction

    fun saveBanners(banners: List<Banner>)
}

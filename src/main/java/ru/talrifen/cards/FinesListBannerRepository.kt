/*
 * Contract for storing, listing and removing ids of banners already shown.
 */
package ru.talrifen.cards

interface FinesListBannerRepository {

    fun addShownBannerId(id: String)

    fun getShownBannerIds(): List<String>

    fun removeShownBannerIds(ids: List<String>)
}

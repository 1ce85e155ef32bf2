/*
 * Contract for recording, listing and removing the IDs of banners that have been shown.
 */
package ru.talrifen.cards

interface PaymentEventListener {

    fun addShownBannerId(id: String)

    fun getShownBannerIds(): List<String>

    fun removeShownBannerIds(ids: List<String>)
}

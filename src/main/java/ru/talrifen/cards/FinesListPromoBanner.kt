/*
 * A banner for the fines list that adds a priority and a deeplink to the base banner fields, and
 * prints both ahead of the base description in toString.
 */
package ru.talrifen.cards

class FinesListPromoBanner(
    id: String,
    title: String?,
    subTitle: String?,
    gradient: FinesListBanner.Gradient,
    rightImageResource: FinesListBanner.ImageResource,
    iconImageResource: FinesListBanner.ImageResource,
    val priority: Double,
    val deeplink: String
) : FinesListBanner(id, title, subTitle, gradient, rightImageResource, iconImageResource) {

    override fun toString() = "FinesListPromoBanner(priority=$priority, deeplink='$deeplink') ${super.toString()}"
}

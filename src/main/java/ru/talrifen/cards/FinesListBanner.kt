/*
 * Holds one fines-list banner: optional title and subtitle, a two-colour gradient and two images.
 * Each image is either absent, a URL or a drawable resource.
 */
package ru.talrifen.cards

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

open class FinesListBanner(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val gradient: Gradient,
    val rightImageResource: ImageResource,
    val iconImageResource: ImageResource,
) {
    /**
     * Listed by hand, since only data classes get a generated toString.
     */
    override fun toString(): String {
        return "FinesListBanner(id='$id', title=$title, subtitle=$subtitle, gradient=$gradient, " +
            "rightImageResource=$rightImageResource, iconImageResource=$iconImageResource)"
    }

    data class Gradient(
        @ColorInt val leftColor: Int,
        @ColorInt val rightColor: Int
    )

    sealed class ImageResource {

        object None : ImageResource()

        data class Url(val url: String) : ImageResource()

        data class Resource(@DrawableRes val resId: Int) : ImageResource()
    }
}

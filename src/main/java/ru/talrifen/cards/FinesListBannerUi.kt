/*
 * Holds a banner together with its resolved texts, gradient colours and loaded bitmaps, ready for
 * display. It is a plain class whose hand-written equals, hashCode and toString cover all six
 * fields, the way a data class would.
 */
package ru.talrifen.cards

import android.graphics.Bitmap
import androidx.annotation.ColorInt

class FinesListBannerUi(
        val fineListBanner: FinesListBanner,
        val title: String?,
        val subtitle: String?,
        val gradient: GradientUi,
        val iconImageBitmap: Bitmap?,
        val rightImageBitmap: Bitmap?
) {
    /**
     * Holds colour ints that are already resolved, not resource IDs, as the ColorInt annotations
     * mark.
     */
    data class GradientUi(@ColorInt val leftColor: Int, @ColorInt val rightColor: Int)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FinesListBannerUi) return false

        if (fineListBanner != other.fineListBanner) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (gradient != other.gradient) return false
        /**
         * Bitmap does not override equals, so bitmaps compare by identity; equal pixels from two
         * separate decodes make two instances unequal.
         */
        if (iconImageBitmap != other.iconImageBitmap) return false
        if (rightImageBitmap != other.rightImageBitmap) return false

        return true
    }

    /**
     * Combines the fields with the usual multiply-by-31 scheme. Null texts and bitmaps contribute
     * 0, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = fineListBanner.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + gradient.hashCode()
        result = 31 * result + (iconImageBitmap?.hashCode() ?: 0)
        result = 31 * result + (rightImageBitmap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FinesListBannerUi(fineListBanner=$fineListBanner, title=$title, subtitle=$subtitle, " +
                "gradient=$gradient, iconImageBitmap=$iconImageBitmap, rightImageBitmap=$rightImageBitmap)"
    }
}

/*
 * Turns a fines-list insurance banner model into a UI model. Title, subtitle and the gradient's
 * left and right colors are copied over. The icon and right image references are decoded into
 * bitmaps from the app resources. resolveImageResource maps each reference to a resource id or
 * null, and a null id gives a null bitmap.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

class FinesListBannerTransformer(val context: Context) {

    fun transform(finesListBanner: FinesListInsuranceBanner): FinesListBannerUi {
        val title = finesListBanner.title
        val subTitle = finesListBanner.subtitle
        val gradient = finesListBanner
            .gradient
            .let { gradient ->
                FinesListBannerUi.GradientUi(leftColor = gradient.leftColor, rightColor = gradient.rightColor)
            }

        val iconBitmap: Bitmap?
        val iconResId = resolveImageResource(finesListBanner.iconImageResource)
        if (iconResId != null) {
            // decodeResource decodes synchronously on the caller's thread.
            iconBitmap = BitmapFactory.decodeResource(context.resources, iconResId)
        } else iconBitmap = null

        val rightBitmap: Bitmap?
        val rightResId = resolveImageResource(finesListBanner.rightImageResource)
        if (rightResId != null) {
            rightBitmap = BitmapFactory.decodeResource(context.resources, rightResId)
        } else rightBitmap = null

        return FinesListBannerUi(
            fineListBanner = finesListBanner,
            title = title,
            subtitle = subTitle,
            gradient = gradient,
            iconImageBitmap = iconBitmap,
            rightImageBitmap = rightBitmap
        )
    }

    fun resolveImageResource(
        imageResource: FinesListBanner.ImageResource?
    ): Int? = when (imageResource) {
        is FinesListBanner.ImageResource.Resource -> imageResource.resId
        is FinesListBanner.ImageResource.None -> null
        else -> throw IllegalStateException(
            "FinesListInsuranceBannerModelTransformer is not supported imageResource:$imageResource"
        )
    }

}

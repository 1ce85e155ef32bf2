package ru.talrifen.cards

import android.widget.ImageView

/**
 * Decides, for the digits entered so far, whether a card logo is loaded into the image view.
 */
interface CardImageLoader {
    /**
     * The method only decides: true means a logo is to be loaded into imageView for the digits
     * given.
     */
    fun shouldLoadLogo(imageView: ImageView, numberPart: String): Boolean
}

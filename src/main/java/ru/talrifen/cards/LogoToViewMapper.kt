/*
 * An Rx mapping function that pairs each emitted logo drawable with the one ImageView given at
 * construction.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import android.widget.ImageView
import io.reactivex.functions.Function

class LogoToViewMapper(val view: ImageView) : Function<Drawable, Pair<ImageView, Drawable>> {

    override fun apply(logo: Drawable): Pair<ImageView, Drawable> {
        return view to logo
    }
}

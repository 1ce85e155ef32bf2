/*
 * Rx consumer that sets an ImageView's drawable from a Pair of view and drawable.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import android.widget.ImageView
import kotlin.Pair
import io.reactivex.functions.Consumer

object ImageViewDrawableConsumer : Consumer<Any> {
    override fun accept(viewDrawablePair: Any?) {
        // Any item other than such a Pair throws; a null drawable clears the image.
        val (view, drawable) = viewDrawablePair as Pair<ImageView, Drawable?>
        view.setImageDrawable(drawable)
    }
}

/*
 * Rx consumer that casts each emitted value to Drawable and fades it into the target placeholder.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import io.reactivex.functions.Consumer

class DrawableConsumer<T>(private val target: PlaceholderDrawable) : Consumer<T> {
    override fun accept(t: T) {
        target.setImageWithFade(t as Drawable)
    }
}

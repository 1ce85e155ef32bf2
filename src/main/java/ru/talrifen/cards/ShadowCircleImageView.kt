/*
 * Shows an image on a light oval background and raises it with elevation, so the platform casts a
 * shadow under it where elevation is supported.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.view.ViewCompat

open class ShadowCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ImageView(context, attrs, defStyle) {
    /**
     * Converts 3.5 dp to pixels and truncates the result; at density 2.0 this gives 7.
     */
    var mShadowRadius: Int = (3.5f * context.resources.displayMetrics.density).toInt()

    init {
        val circle = ShapeDrawable(OvalShape())
        // Sets the elevation to 4 dp in pixels, for example 8 at density 2.0. ViewCompat ignores
        // the call on platform versions without elevation.
        ViewCompat.setElevation(this, 4 * context.resources.displayMetrics.density)
        circle.paint.color = 0xfffafafa.toInt()
        background = circle
    }

    @Override
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @Override
    override fun setBackgroundColor(color: Int) {
        val backgroundDrawable = background
        if (backgroundDrawable is ShapeDrawable) {
            backgroundDrawable.paint.color = color
        }
    }
}

/*
 * Draws the source into a new, initially transparent ARGB_8888 bitmap of equal size, using a
 * clamped bitmap shader on a rounded rectangle, so the corners stay transparent.
 */
package ru.talrifen.cards

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation that rounds the bitmap's corners by the given radius in pixels.
 */
class CornerRadiusTransformation(private val radius: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(output).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        if (output != source) {
            // Picasso expects the source to be recycled when a different bitmap is returned.
            source.recycle()
        }
        return output
    }

    /**
     * Including the radius keeps results for different radii in separate cache entries.
     */
    override fun key(): String = "corner_radius_$radius"
}

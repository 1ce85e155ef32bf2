/*
 * Transformation that returns a same-size bitmap with its corners rounded by radius pixels and
 * then recycles the source. The copy is drawn through a clamped BitmapShader with anti-aliasing.
 */
package ru.talrifen.cards

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

class RoundedCornersTransformation(private val radius: Int) : ExecutionListener {
    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, source.config)
        val sourceRect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val canvas = Canvas(result)
        canvas.drawRoundRect(sourceRect, radius.toFloat(), radius.toFloat(), paint)
        // The source is recycled here, so callers must not use it after transform returns.
        source.recycle()
        return result
    }

    /**
     * The key depends only on radius, so transformations with equal radii share cached results.
     */
    override fun getCacheKey() = "circle_$radius"
}

/*
 * Draws a bitmap clipped to a rounded rectangle by filling that rectangle with an anti-aliased
 * paint whose shader is the bitmap. Alpha and colour filter are applied to the same paint.
 */
package ru.talrifen.cards

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class RoundedBitmapDrawable(bitmap: Bitmap, private val cornerRadius: Int) : Drawable() {

  private val bounds = RectF()
  /**
   * The bitmap is not scaled; REPEAT tiles it when the bounds are larger than the bitmap.
   */
  private val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
  private val paint = Paint()

  init {
    paint.isAntiAlias = true
    paint.shader = shader
  }

  override fun draw(canvas: Canvas) {
    canvas.drawRoundRect(bounds, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
  }

  override fun setAlpha(alpha: Int) = run { paint.alpha = alpha }

  override fun setColorFilter(colorFilter: ColorFilter?) = run { paint.colorFilter = colorFilter }

  override fun getOpacity() = PixelFormat.TRANSLUCENT

  override fun onBoundsChange(bounds: Rect) {
    super.onBoundsChange(bounds)
    // The rect keeps only the width and height, anchored at the origin: bounds (10, 20, 110, 70)
    // give (0, 0, 100, 50).
    this.bounds.set(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat())
  }

}

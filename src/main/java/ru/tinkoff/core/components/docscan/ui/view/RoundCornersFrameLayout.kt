/*
 * Clips everything its children draw to a rounded rectangle that matches its own bounds. The clip
 * path depends on both the view size and the radius, so onSizeChanged and the radius setter each
 * rebuild it, and dispatchDraw applies it around the children's drawing.
 */
package ru.tinkoff.core.components.docscan.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class RoundCornersFrameLayout
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val clipPath = Path()
    private var viewWidth = 0f
    private var viewHeight = 0f
    private val bounds = RectF()
    var radius: Float = 0f
        set(value) {
            // Negative radii are clamped to zero, which gives square corners.
            field = value.coerceAtLeast(0f)
            updateClipPath()
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        updateClipPath()
    }

    private fun updateClipPath() {
        bounds.set(0f, 0f, viewWidth, viewHeight)
        clipPath.reset()
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CCW)
        clipPath.close()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // save and restore limit the clip to the children, so later drawing on this canvas is not
        // clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}

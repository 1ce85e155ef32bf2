/*
 * Draws a moving highlight over the children of a frame while an animator runs. startShimmer
 * creates an endless linear animator whose value, the offset, moves the band and triggers a redraw
 * on each frame. dispatchDraw paints the children into an offscreen layer and lays a gradient over
 * them. stopShimmer, also called on detach, drops the animator so the next draw is plain and a
 * later start can build a new one.
 */
package ru.tinkoff.mcp.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

/**
 * Placeholder container that runs a light band across its children while content loads.
 */
class ShimmerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * SRC_ATOP paints the band only where the children already left pixels in the layer, so empty
     * areas stay untouched.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    private var animator: ValueAnimator? = null
    private var offset = 0f

    init {
        setWillNotDraw(false)
    }

    fun startShimmer() {
        // A second start while the animator runs is ignored and does not restart the pass.
        if (animator != null) return
        // The band starts width/2 left of offset*width; with width 400, offset -1 puts it at
        // -600..-400 and offset 2 at 600..800, so each pass begins and ends fully off the view.
        animator = ValueAnimator.ofFloat(-1f, 2f).apply {
            duration = DURATION_MS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                offset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopShimmer() {
        animator?.cancel()
        animator = null
        invalidate()
    }

    fun startShimmerAnimation() = startShimmer()

    fun stopShimmerAnimation() = stopShimmer()

    override fun dispatchDraw(canvas: Canvas) {
        if (animator == null || width == 0) {
            super.dispatchDraw(canvas)
            return
        }
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        val bandWidth = width / 2f
        val start = offset * width - bandWidth
        paint.shader = LinearGradient(start, 0f, start + bandWidth, 0f,
            intArrayOf(Color.TRANSPARENT, HIGHLIGHT, Color.TRANSPARENT), null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.restoreToCount(saveCount)
    }

    override fun onDetachedFromWindow() {
        stopShimmer()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DURATION_MS = 1200L
        const val HIGHLIGHT = 0x80FFFFFF.toInt()
    }
}

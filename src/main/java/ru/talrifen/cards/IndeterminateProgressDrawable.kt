/*
 * Draws a round-capped stroked arc inside its bounds and drives it with a looping value animator.
 * The animator goes from 0 to 1 over 1500 ms at linear speed, repeats forever, and hands every
 * frame to ArcAnimatorUpdateListener together with this drawable. draw reads startAngle,
 * sweepAngle and rotationOffset as they stand on each frame. Only setVisible(true) starts the
 * animator, and setVisible(false) cancels it.
 */
package ru.talrifen.cards

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

class IndeterminateProgressDrawable(context: Context, color: Int) : Drawable() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 2 * context.resources.displayMetrics.density
    }
    var startAngle = -90f
    var sweepAngle = 0f
    var rotationOffset = 0f
    var shown = true
    var animating = true
    var hideAnimator: ValueAnimator? = null

    val isShown: Boolean
        get() = shown

    val isAnimating: Boolean
        get() = animating

    private val oval = RectF()

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener(ArcAnimatorUpdateListener(this, this@IndeterminateProgressDrawable))
    }

    override fun draw(canvas: Canvas) {
        // The stroke is centred on the oval's outline, so the oval is inset by half the stroke
        // width. With density 3 the stroke is 6 px, the oval shrinks by 3 px on each side, and the
        // arc is not clipped.
        val inset = paint.strokeWidth / 2
        oval.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset)
        canvas.drawArc(oval, startAngle + rotationOffset, sweepAngle, false, paint)
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (visible) {
            if (!animator.isStarted) animator.start()
        } else {
            animator.cancel()
        }
        return super.setVisible(visible, restart)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

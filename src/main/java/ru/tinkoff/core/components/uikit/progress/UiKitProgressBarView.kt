package ru.tinkoff.core.components.uikit.progress

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import ru.talrifen.cards.ArcProgressUpdateListener
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.IndeterminateProgressDrawable
import ru.talrifen.cards.R.styleable as ResourceStyleable

/**
 * Draws an IndeterminateProgressDrawable in a progressSize-by-progressSize square, placed inside
 * the padded area by gravity.
 */
class UiKitProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bounds = Rect()

    /**
     * Size changes need a new layout, because onLayout recomputes the drawable bounds, and also a
     * redraw.
     */
    var progressSize: Float = 0F
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    private var progressDrawable: IndeterminateProgressDrawable? = null

    private var gravity: Int = Gravity.CENTER

    private var attached = false

    init {
        progressDrawable = IndeterminateProgressDrawable(context, AppUtils.themeColor(context)).apply {
            // The callback routes the drawable's invalidateSelf to this view; verifyDrawable
            // accepts it.
            callback = this@UiKitProgressBarView
        }

        context.obtainStyledAttributes(attrs, ResourceStyleable.UiKitProgressBarView).apply {
            // Attribute defaults are: rotate true, infinity true, theme colour, 24dp size and
            // centre gravity.
            setRotate(getBoolean(ResourceStyleable.UiKitProgressBarView_rotate, true))
            setEverChanging(getBoolean(ResourceStyleable.UiKitProgressBarView_infinity, true))
            progressColor =
                getColor(
                    ResourceStyleable.UiKitProgressBarView_progressColor,
                    AppUtils.themeColor(this@UiKitProgressBarView.context)
                )
            progressSize = getDimension(
                ResourceStyleable.UiKitProgressBarView_progressSize,
                AppUtils.dp(24, this@UiKitProgressBarView.context)
            )
            gravity =
                getInt(ResourceStyleable.UiKitProgressBarView_android_gravity, Gravity.CENTER)

            recycle()
        }
    }

    /**
     * Progress is clamped to 0..1 and animated from the current sweep to 360 * p over 600 ms. For
     * example, 0.25 animates to 90 degrees, and 1.5 is clamped to 360.
     */
    fun setProgress(progress: Float) {
        var p = progress
        progressDrawable?.let { drawable ->
            if (p < 0) {
                p = 0F
            } else if (p > 1) {
                p = 1F
            }
            // A running animation is cancelled so two animators never update the sweep together.
            // The new one starts from wherever the sweep stopped.
            drawable.hideAnimator?.takeIf { it.isRunning }?.cancel()

            drawable.hideAnimator = ValueAnimator.ofFloat(drawable.sweepAngle, 360 * p)
                .apply {
                    duration = 600
                    interpolator = LinearInterpolator()
                    addUpdateListener(ArcProgressUpdateListener(this, drawable))
                    start()
                }

            // This clears the flag that setEverChanging sets, so a set value turns that mode off.
            drawable.shown = false
        }

        invalidate()
    }

    fun setRotate(rotate: Boolean) {
        progressDrawable?.let {
            it.animating = rotate
            it.invalidateSelf()
        }

        invalidate()
    }

    fun setEverChanging(everChanging: Boolean) {
        progressDrawable?.shown = everChanging
        invalidate()
    }

    var progressColor: Int
        get() = progressDrawable?.paint?.color ?: 0
        set(value) {
            progressDrawable?.apply {
                paint.color = value
                invalidateSelf()
            }

            invalidate()
        }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // onVisibilityAggregated is only called from API 24, so older versions track visibility
        // here instead.
        if (Build.VERSION.SDK_INT < 24) {
            updateDrawableVisibility()
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        updateDrawableVisibility()
    }

    private fun updateDrawableVisibility() {
        // The drawable is visible only while the view is attached, its window is visible, and it
        // and its ancestors are shown.
        progressDrawable?.setVisible(attached && windowVisibility == VISIBLE && isShown, false)
    }

    @SuppressLint("RtlHardcoded")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Example: width 100, padding 8 on each side and size 24 give a centred x of (100 - 16 -
        // 24) / 2 + 8 = 38.
        val x: Int = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> paddingLeft
            Gravity.RIGHT -> (right - left - paddingRight - progressSize).toInt()
            else -> ((right - left - paddingLeft - paddingRight - progressSize) / 2 + paddingLeft).toInt()
        }

        val y: Int = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> paddingTop
            Gravity.BOTTOM -> (bottom - top - paddingBottom - progressSize).toInt()
            else -> ((bottom - top - paddingTop - paddingBottom - progressSize) / 2 + paddingTop).toInt()
        }

        bounds.set(x, y, (x + progressSize).toInt(), (y + progressSize).toInt())
        progressDrawable?.bounds = bounds
    }

    /**
     * Without this, invalidations coming from progressDrawable would not redraw this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return if (who == progressDrawable) {
            true
        } else {
            super.verifyDrawable(who)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        updateDrawableVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        updateDrawableVisibility()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val drawable: Drawable? = progressDrawable

        // Nothing is drawn while the drawable is hidden, for example when detached.
        if (drawable != null && drawable.isVisible) {
            progressDrawable?.draw(canvas)
        }
    }
}

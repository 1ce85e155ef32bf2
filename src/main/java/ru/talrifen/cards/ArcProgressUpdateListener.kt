/*
 * On each animation frame, copies the animator's current Float value into the drawable's sweep
 * angle, pins the start angle at -90 degrees, and redraws the drawable.
 */
package ru.talrifen.cards

import android.animation.ValueAnimator

class ArcProgressUpdateListener(
    val animator: ValueAnimator,
    val drawable: IndeterminateProgressDrawable
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Reads the stored animator rather than the callback parameter, and the cast fails unless
        // that animator produces Float values.
        val sweepAngle = this.animator.animatedValue as Float
        drawable.startAngle = (-90f)
        drawable.invalidateSelf()
        drawable.sweepAngle = sweepAngle
        drawable.invalidateSelf()
    }
}

/*
 * Animates an indeterminate progress arc from a ValueAnimator: each frame reads the animated
 * fraction, sets the drawable's start angle, sweep and rotation, and redraws after each change.
 */
package ru.talrifen.cards

import android.animation.ValueAnimator

internal class ArcAnimatorUpdateListener(private val animator: ValueAnimator, private val arcView: IndeterminateProgressDrawable) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = animator.animatedValue as Float

        if (arcView.isShown) {
            // Относительный оффсет (минимальный угол)
            val position = if (value > 0.5f) 2 * value - 1 else 0f

            // Длина области (максимальный угол)
            val area = if (value > 0.5) 1f else 2 * value

            //compute arc
            arcView.startAngle = 360 * position - 90
            // At value 0.25 position is 0 and area 0.5, giving start -90 and sweep 180; at 0.75
            // position is 0.5 and area 1, giving start 90 and sweep 180.
            arcView.invalidateSelf()
            arcView.sweepAngle = 360 * (area - position)
            arcView.invalidateSelf()
        }
        if (arcView.isAnimating) {
            arcView.rotationOffset = value * 360 - 180 // Rotate [-180 .. 180]
            arcView.invalidateSelf()
        }
    }
}

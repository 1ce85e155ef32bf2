/*
 * Copies each animation frame's value for one field into the overlay's shared animationValues map
 * and schedules a redraw.
 */
package ru.tinkoff.core.components.docscan.ui.view.overlay

import android.animation.ValueAnimator

internal class FieldAnimationListener(private val fieldName: String, private val view: DocOverlayView) :
    ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            // The cast holds because the animators are built with ValueAnimator.ofFloat.
            view.animationValues[fieldName] = animator.animatedValue as Float
            view.postInvalidateOnAnimation()
        }
    }

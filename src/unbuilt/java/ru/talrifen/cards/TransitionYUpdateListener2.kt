/*
 * Animator update listener that moves the transition's end view along Y by the animated value and
 * makes it visible on each frame.
 */
package ru.talrifen.cards

import android.animation.ValueAnimator
import android.transition.TransitionValues
import android.view.View

class TransitionYUpdateListener2(val endValues: TransitionValues) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Expects the animator to produce Float values.
        endValues.view.y = animation.animatedValue as Float
        endValues.view.visibility = View.VISIBLE
    }

}

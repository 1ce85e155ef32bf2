/*
 * On each animation frame, sets the end view's alpha to the animated value, which must be a Float,
 * and makes the view visible.
 */
package ru.talrifen.cards

import android.animation.ValueAnimator
import android.transition.TransitionValues
import android.view.View

class WrapBackgroundUpdateListener(val endValues: TransitionValues) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        endValues.view.alpha = animation.animatedValue as Float
        endValues.view.visibility = View.VISIBLE
    }
}

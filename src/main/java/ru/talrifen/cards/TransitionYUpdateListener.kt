/*
 * An animator listener that moves the transition's end view to each animated Y value and makes the
 * view visible from the first frame on.
 */
package ru.talrifen.cards

import android.animation.ValueAnimator
import android.transition.TransitionValues
import android.view.View

class TransitionYUpdateListener(val endValues: TransitionValues) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires an animator that produces Float values.
        endValues.view.y = animation.animatedValue as Float
        endValues.view.visibility = View.VISIBLE
    }
}

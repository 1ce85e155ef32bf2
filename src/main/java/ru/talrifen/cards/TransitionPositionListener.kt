/*
 * Sets the transition's end view to each animated value as its y position and keeps it visible
 * during the animation.
 */
package ru.talrifen.cards

import android.animation.ValueAnimator
import android.transition.TransitionValues
import android.view.View

internal class TransitionPositionListener(val endValues: TransitionValues) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values; any other type makes this cast throw.
        endValues.view.y = animation.animatedValue as Float
        endValues.view.visibility = View.VISIBLE
    }
}

/*
 * Cross-fades a PlaceholderDrawable as its animator runs: each update shifts alpha from the
 * placeholder to the image.
 */
package ru.talrifen.cards

import android.animation.ValueAnimator

internal class FadeAnimatorListener(private val owner: PlaceholderDrawable,
                                    private val animator: ValueAnimator) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val alpha = this.animator.animatedValue as Int

        with(owner) {
            // With animated value 100, the placeholder gets alpha 155 and the image 100.
            placeholder.alpha = MAX_ALPHA - alpha
            image?.alpha = alpha

            invalidateSelf()
        }
    }

    companion object {
        private val MAX_ALPHA = 255
    }
}

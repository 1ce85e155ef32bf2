/*
 * Sets the owner's showPlaceholder flag true while the animation runs, then clears it and resets
 * the placeholder alpha to fully opaque when it ends.
 */
package ru.talrifen.cards

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationStateListener(
    private val owner: PlaceholderDrawable
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        owner.showPlaceholder = false
        owner.placeholder.alpha = 255
    }

    override fun onAnimationStart(animation: Animator) {
        owner.showPlaceholder = true
    }
}

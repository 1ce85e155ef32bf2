/*
 * Gives VehicleDetailsBaseTransition the values for an exit: background alpha goes from its
 * current value to 0 and content y moves down one screen height, both eased by an accelerating
 * interpolator; only the background animation gets a listener.
 */
package ru.talrifen.cards

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator

/**
 * Контент уезжает вниз за пределы экрана, фон растворяется
 */
class SlideOutTransition : VehicleDetailsBaseTransition() {

    /**
     * A factor of 1.5 makes the slide start slowly and speed up as it leaves.
     */
    override fun getInterpolator(): Interpolator = interpolator

    private val interpolator = AccelerateInterpolator(1.5f)

    /**
     * A background currently at 0.6 fades from 0.6 to 0.
     */
    override fun getStartWrapAlpha(background: View): Float = background.alpha

    override fun getEndWrapAlpha(background: View): Float = 0f

    /**
     * Despite the alpha names, these two values are vertical positions: content moves down by one
     * full screen height.
     */
    override fun getStartAlpha(content: View): Float = content.y

    /**
     * Example: content at y 120 on a display 1920 pixels tall ends at y 2040, past the display
     * height.
     */
    override fun getEndAlpha(content: View): Float = content.y + content.resources.displayMetrics.heightPixels

    /**
     * Null means the content animation runs without a listener, so the content keeps its
     * visibility after sliding out.
     */
    override fun createListener(sceneRoot: View, content: View): Animator.AnimatorListener? = null

    override fun createWrapBackgroundListener(sceneRoot: View, background: View): Animator.AnimatorListener {
        return VisibilityListener(background)
    }

    private class VisibilityListener(val view: View) : AnimatorListenerAdapter() {

        /**
         * The background is made visible at the start and removed from layout at the end, so it no
         * longer blocks touches after fading out.
         */
        override fun onAnimationStart(animation: Animator) {
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }
}

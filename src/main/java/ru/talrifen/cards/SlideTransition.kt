/*
 * Supplies values for VehicleDetailsBaseTransition: a start value of the content's y plus the
 * display height in pixels, and an end value of its y. It also gives a wrap range from 0 to 1, one
 * shared DecelerateInterpolator with factor 1.5, and no animator listeners.
 */
package ru.talrifen.cards

import android.animation.Animator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

internal class SlideTransition : VehicleDetailsBaseTransition() {

    private val interpolator = DecelerateInterpolator(1.5f)

    /**
     * With content at y = 100 on a display 1920 pixels tall, the start value is 2020 and the end
     * value is 100.
     */
    override fun getStartAlpha(content: View): Float {
        val contentHeight = content.resources.displayMetrics.heightPixels
        return content.y + contentHeight
    }

    override fun getEndAlpha(content: View): Float {
        return content.y
    }

    override fun getStartWrapAlpha(background: View): Float {
        return 0f
    }

    override fun getEndWrapAlpha(background: View): Float {
        return 1f
    }

    override fun getInterpolator(): Interpolator {
        return interpolator
    }

    override fun createWrapBackgroundListener(
        sceneRoot: View,
        background: View
    ): Animator.AnimatorListener? {
        return null
    }

    override fun createListener(sceneRoot: View, content: View): Animator.AnimatorListener? {
        return null
    }

}

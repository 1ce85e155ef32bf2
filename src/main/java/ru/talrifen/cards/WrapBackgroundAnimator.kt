package ru.talrifen.cards

import android.animation.Animator
import android.animation.TimeInterpolator

/**
 * Runs the wrapped animator but keeps its own interpolator: the transition's interpolator is not
 * passed on to the window background.
 */
class WrapBackgroundAnimator(private val animator: Animator) : Animator() {

    override fun start() = animator.start()

    override fun cancel() = animator.cancel()

    override fun end() = animator.end()

    /**
     * Listeners go to the wrapped animator, so they receive it, not this wrapper, as the animation
     * argument.
     */
    override fun addListener(listener: AnimatorListener) = animator.addListener(listener)

    override fun removeListener(listener: AnimatorListener) = animator.removeListener(listener)

    override fun getStartDelay(): Long = animator.startDelay

    override fun setStartDelay(startDelay: Long) {
        animator.startDelay = startDelay
    }

    /**
     * Returns this wrapper, so chained calls keep going through it.
     */
    override fun setDuration(duration: Long): Animator = apply { animator.duration = duration }

    override fun getDuration(): Long = animator.duration

    /**
     * Does nothing, so the wrapped animator keeps its own interpolator.
     */
    override fun setInterpolator(value: TimeInterpolator?) {
    }

    override fun isRunning(): Boolean = animator.isRunning
}

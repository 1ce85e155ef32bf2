/*
 * A Drawable shows a placeholder until an image is set, then fades the image in over it.
 * setImageWithFade stores the image and runs a 150 ms alpha animation from 0 to 255, invalidating
 * on each frame. The animator listener sets showPlaceholder, so draw keeps painting the
 * placeholder underneath during the fade. Size, opacity, alpha and color filter calls go to the
 * image once it is set, and to the placeholder before that.
 */
package ru.talrifen.cards

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

class PlaceholderDrawable(val placeholder: Drawable) : Drawable() {
    var image: Drawable? = null
    var showPlaceholder: Boolean = false

    fun setImageWithFade(drawable: Drawable?) {
        // A null drawable is ignored, which leaves the current image and placeholder state
        // unchanged.
        drawable ?: return
        image = drawable
        ValueAnimator.ofInt(0, 255).apply {
            this.duration = 150L
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    this@PlaceholderDrawable.image?.alpha = animation.animatedValue as Int
                    invalidateSelf()
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    showPlaceholder = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    showPlaceholder = true
                }

                override fun onAnimationStart(animation: Animator) {
                    showPlaceholder = true
                }
            })
            start()
        }
    }

    override fun draw(canvas: Canvas) {
        // The placeholder is drawn before the image, so while it shows the fading image is painted
        // over it.
        if (showPlaceholder || image == null) {
            placeholder.bounds = bounds
            placeholder.draw(canvas)
        }
        image?.bounds = bounds
        image?.draw(canvas)
    }

    override fun getIntrinsicHeight(): Int = (image ?: placeholder).intrinsicHeight

    override fun getIntrinsicWidth(): Int = (image ?: placeholder).intrinsicWidth

    override fun getOpacity(): Int = (image ?: placeholder).opacity

    /**
     * Alpha goes to the image if one is set, but while the fade runs, each animation frame
     * overwrites the image alpha.
     */
    override fun setAlpha(alpha: Int) = image?.setAlpha(alpha) ?: placeholder.setAlpha(alpha)

    override fun setColorFilter(colorFilter: ColorFilter?) {
        image?.setColorFilter(colorFilter) ?: placeholder.setColorFilter(colorFilter)
    }
}

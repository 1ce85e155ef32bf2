/*
 * Listener that sets the reminder screen's month list to visible or gone once its animation ends.
 */
package ru.talrifen.cards

import android.view.View
import android.view.animation.Animation
import kotlinx.android.synthetic.main.activity_insurance_remind.*
import ru.tinkoff.mcp.document.insurance.InsuranceReminderActivity

/**
 * Leaves the month list shown or hidden when its slide animation ends.
 */
class AnimationEndListener(
    private val activity: InsuranceReminderActivity,
    private val visible: Boolean
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    /**
     * Visibility changes only when the animation ends, so a list being hidden stays on screen
     * while it slides out.
     */
    override fun onAnimationEnd(animation: Animation) {
        activity.monthsRecycler.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

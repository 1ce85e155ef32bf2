/*
 * Lets a FineDetailsActivity transition draw outside view bounds by turning off clipChildren on
 * the root coordinator layout while it runs. The layout is reached through Kotlin synthetic view
 * access.
 */
package ru.talrifen.cards

import android.transition.Transition
import kotlinx.android.synthetic.main.activity_fine_details.*
import ru.tinkoff.mcp.fine.details.FineDetailsActivity

class FineDetailsReturnTransitionListener(private val activity: FineDetailsActivity) : Transition.TransitionListener {
    /**
     * Clipping is restored once the transition ends, matching the false set at its start.
     */
    override fun onTransitionEnd(transition: Transition) {
        activity.rootCoordinatorLayout.clipChildren = true
    }

    /**
     * Children may draw outside their bounds while the transition runs.
     */
    override fun onTransitionStart(transition: Transition) {
        activity.rootCoordinatorLayout.clipChildren = false
    }

    /**
     * Cancel, pause and resume leave the clipping flag as it is.
     */
    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}

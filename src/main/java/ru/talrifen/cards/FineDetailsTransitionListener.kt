/*
 * Listens to a fine-details transition and turns off clipping on the root CoordinatorLayout while
 * it runs, so animated children can draw outside their bounds. At the end it turns clipping back
 * on and tells the presenter.
 */
package ru.talrifen.cards

import android.transition.Transition
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.tinkoff.mcp.fine.details.FineDetailsActivity

class FineDetailsTransitionListener(val activity: FineDetailsActivity) : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) {
        val coordinatorLayout: CoordinatorLayout = activity.findViewById(R.id.rootCoordinatorLayout)!!
        // The !! throws if rootCoordinatorLayout is missing from the activity's layout.
        coordinatorLayout.clipChildren = false
    }

    override fun onTransitionEnd(transition: Transition) {
        val coordinatorLayout: CoordinatorLayout = activity.findViewById(R.id.rootCoordinatorLayout)!!
        coordinatorLayout.clipChildren = true
        // Cancel, pause and resume do nothing, so clipping is restored and the presenter is told
        // only from here.
        activity.presenter.onEnterTransitionEnd()
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}

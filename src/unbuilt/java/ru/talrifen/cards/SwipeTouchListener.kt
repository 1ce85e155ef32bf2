/*
 * Handles touches for a SwipeView in one of two modes chosen at construction. Mode 0 snaps the
 * swipe open or closed when the finger lifts and never consumes the event. Mode 1 passes each
 * event to the actions view and returns its result.
 */
package ru.talrifen.cards

import android.view.MotionEvent
import android.view.View
import ru.tinkoff.mcp.widget.ObservableHorizontalScrollView
import ru.tinkoff.mcp.widget.SwipeView
import ru.talrifen.cards.R.id as McpViewIds

class SwipeTouchListener(
    val mode: Int,
    val target: Any
) : View.OnTouchListener {
    // Mode 0 snaps the swipe on release, mode 1 forwards touches to the actions view.
    override fun onTouch(view: View, event: MotionEvent) = when (mode) {
        0 -> {
            if (event.action == MotionEvent.ACTION_UP) {
                val swipeView = target as SwipeView
                // Example: an actions width of 300 gives a threshold of 100 when closed and 200
                // when opened; scrolling less than that snaps back to the start.
                val threshold = (if (swipeView.isOpened) swipeView.actionsView.measuredWidth * 2 else swipeView.actionsView.measuredWidth) / 3
                val scrollView = swipeView.findViewById<ObservableHorizontalScrollView>(McpViewIds.scrollView)

                if (scrollView.scrollX < threshold) {
                    swipeView.scrollToStart()
                } else {
                    swipeView.scrollToEnd()
                }
            }
            false
        }
        1 -> (target as SwipeView).actionsView.dispatchTouchEvent(event)
        else -> throw NullPointerException()
    }
}

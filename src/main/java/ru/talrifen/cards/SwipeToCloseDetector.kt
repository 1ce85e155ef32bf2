/*
 * Detects a downward drag of at least threshold pixels and tells the listener to close.
 */
package ru.talrifen.cards

import android.view.MotionEvent

class SwipeToCloseDetector {

    var startY: Float = -1F

    var threshold: Int = 200

    var closeListener: CloseListener? = null

    fun onTouchEvent(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // A startY of -1 means no gesture is being tracked, so the first DOWN or MOVE
                // records the start. For example, with start 100 and threshold 200, close fires
                // once y reaches 300, and tracking then resets.
                if (startY < 0) {
                    startY = event.y
                } else if (event.y - startY >= threshold) {
                    closeListener?.close()
                    startY = -1F
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lifting or cancelling the touch clears the start, so separate short drags never
                // add up.
                startY = -1F
            }
        }
    }

    interface CloseListener {
        fun close()
    }
}

/*
 * Runs the wrapped click callback only when more than 500 ms of elapsed realtime have passed since
 * the last accepted click.
 */
package ru.talrifen.cards

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(private val listener: (View) -> Unit) {
    companion object {
        /**
         * Lives in the companion object, so all instances share one timestamp: an accepted click
         * on any listener blocks every other one.
         */
        private var lastClickTime: Long = 0
    }

    fun onClick(v: View) {
        val currentTime: Long = SystemClock.elapsedRealtime()

        // Strict comparison: with lastClickTime 1000, a click at 1500 is dropped and one at 1501
        // runs.
        if (lastClickTime < currentTime - 500) {
            listener.invoke(v)
            lastClickTime = currentTime
        }
    }
}

/*
 * Throttles UI updates so the executor runs at most about once per interval. scheduleUpdate runs
 * the update at once when the interval has passed; otherwise it posts a delayed handler message
 * that replaces any pending one. updateImmediately and process bypass throttling but still reset
 * the timer. The Handler binds to the looper of the thread that constructs this class.
 */
package ru.talrifen.cards

import android.os.Handler
import android.os.Message
import android.os.SystemClock

class ThrottledUiUpdater<T : Any?>(
    private val intervalMillis: Long = 300,
    private val delayFirst: Boolean = false,
    private val updateUiExecutor: (T) -> Unit
) {

    /**
     * Messages sent here go to MessageDispatcher, which is handed this updater.
     */
    val handler: Handler = Handler(MessageDispatcher(this))
    private var lastUpdateTime: Long? = null

    fun updateImmediately(data: T) {
        updateUiExecutor(data)
        lastUpdateTime = SystemClock.uptimeMillis()
    }

    @Suppress("UNCHECKED_CAST")
    fun process(data: Any?) = updateImmediately(data as T)

    fun scheduleUpdate(data: T) {
        // Dropping pending message 1 means only the newest scheduled data is ever delivered.
        handler.removeMessages(1)

        val delay = when (val lastUpdateTimeLocal = lastUpdateTime) {
            null -> {
                if (delayFirst) intervalMillis else 0
            }

            else -> {
                // With interval 300 and the last update at 1000: at 1100 the delay is 1300 − 1100
                // = 200. At 1300 it is 0, and at 1400 the time is past, so the delay is also 0 and
                // the update runs now.
                val time = SystemClock.uptimeMillis()
                (lastUpdateTimeLocal + intervalMillis)
                    .takeIf { it >= time }
                    ?.let { nextTime -> nextTime - time }
                    ?: 0
            }
        }

        if (delay == 0L) {
            updateUiExecutor.invoke(data)
            lastUpdateTime = SystemClock.uptimeMillis()
        } else {
            handler.sendMessageDelayed(
                handler.obtainMessage(1).apply { obj = data },
                delay
            )
        }
    }
}

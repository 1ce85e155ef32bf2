package ru.talrifen.cards

import android.util.Log

/**
 * Слушатель записей Logger: в режиме отладки дублирует их в logcat.
 */
class LoggerListener {

    /**
     * Echoes only entries that carry a throwable, and only while Logger.debuggingMode is true.
     * Only the throwable's text is printed.
     */
    fun onLog(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        if (Logger.debuggingMode && throwable != null) {
            Log.println(priority, tag ?: "Logger", throwable.toString())
        }
    }
}

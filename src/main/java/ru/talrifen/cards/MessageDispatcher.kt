/*
 * Handler callback that forwards messages with what == 1 to the throttled updater and marks them
 * handled.
 */
package ru.talrifen.cards

import android.os.Handler
import android.os.Message

class MessageDispatcher(private val dispatcher: ThrottledUiUpdater<*>) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        return if (msg.what == 1) {
            dispatcher.process(msg.obj)
            true
        } else {
            // Returning false leaves other message codes to the Handler's own handleMessage.
            false
        }
    }
}

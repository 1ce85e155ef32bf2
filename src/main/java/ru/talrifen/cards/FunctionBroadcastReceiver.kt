/*
 * Wraps a lambda as a BroadcastReceiver, passing every broadcast's possibly null context and
 * intent straight to it.
 */
package ru.talrifen.cards

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class FunctionBroadcastReceiver(val callback: (context: Context?, intent: Intent?) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        callback(context, intent)
    }
}

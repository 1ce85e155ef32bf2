/*
 * Collects intents in a list and starts them together as one back stack, with the last intent on
 * top.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent

class ActivityStackBuilder(private val context: Context) {

    val intentList: MutableList<Intent> = ArrayList()

    fun startActivities() {
        context.startActivities(intentList.toTypedArray())
    }
}

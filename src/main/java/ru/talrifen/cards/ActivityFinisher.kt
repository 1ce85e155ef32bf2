/*
 * Sets the result code before finishing, so the calling activity receives it.
 */
package ru.talrifen.cards

import android.app.Activity

object ActivityFinisher {
    fun finishWithResult(activity: Activity, resultCode: Int) {
        activity.setResult(resultCode)
        activity.finish()
    }
}

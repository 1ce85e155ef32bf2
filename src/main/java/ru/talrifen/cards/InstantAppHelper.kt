/*
 * Shows the instant app install prompt for the activity with requestCode, passing null for the
 * post-install intent and the referrer.
 */
package ru.talrifen.cards

import android.app.Activity
import com.google.android.gms.instantapps.InstantApps

object InstantAppHelper {

    fun showInstallPrompt(activity: Activity, requestCode: Int) {
        InstantApps.showInstallPrompt(activity, null, requestCode, null)
    }
}

/*
 * Checks whether Google Play services are usable on this device; any result other than SUCCESS,
 * such as missing or outdated services, gives false.
 */
package ru.talrifen.cards

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GooglePlayChecker(private val context: Context) {

    fun isGooglePlayAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}

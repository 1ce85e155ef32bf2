/*
 * A thin wrapper over the PackageManagerCompat instant app cookie. getCookie may return null, and
 * setCookie writes the given bytes.
 */
package ru.talrifen.cards

import com.google.android.gms.instantapps.PackageManagerCompat

class InstantAppPackageManager(private val packageManager: PackageManagerCompat) {

    fun getCookie(): ByteArray? = packageManager.instantAppCookie

    fun setCookie(cookie: ByteArray) {
        packageManager.setInstantAppCookie(cookie)
    }
}

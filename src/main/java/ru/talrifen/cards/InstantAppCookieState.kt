package ru.talrifen.cards

import android.content.Context
import com.google.android.gms.instantapps.InstantApps
import ru.tinkoff.mcp.instantapp.InstantAppStorageImpl

/**
 * The installed app's view of the instant app: vehicle licenses the instant app kept in its cookie.
 */
class InstantAppCookieState(context: Context) : InstantAppManager, PlaceholderMarker, InstantAppState {

    private val packageManager = InstantApps.getPackageManagerCompat(context)

    override val isInstantApp: Boolean = false

    override val licenseStore: InstantAppStorage = InstantAppStorageImpl(object : InstantAppPackageManager {
        override fun getCookie(): ByteArray? = packageManager.instantAppCookie

        override fun setCookie(cookie: ByteArray) {
            packageManager.setInstantAppCookie(cookie)
        }
    })
}

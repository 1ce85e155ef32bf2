/*
 * Answers isInstantApp from the instant apps PackageManagerCompat on every read. licenseStore is
 * built once at construction by wrapping that same package manager for InstantAppStorageImpl.
 */
package ru.talrifen.cards

import android.content.Context
import com.google.android.gms.instantapps.InstantApps
import ru.tinkoff.mcp.instantapp.InstantAppStorageImpl

class InstantAppManagerImpl(context: Context) : InstantAppManager, PlaceholderMarker, InstantAppState {

    private val packageManager = InstantApps.getPackageManagerCompat(context)

    override val isInstantApp: Boolean
        get() = packageManager.isInstantApp

    override val licenseStore: InstantAppStorage = InstantAppStorageImpl(InstantAppPackageManager(packageManager))
}

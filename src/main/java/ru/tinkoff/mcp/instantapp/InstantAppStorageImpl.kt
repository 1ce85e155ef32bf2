/*
 * Keeps vehicle licenses in the instant app cookie as UTF-8 JSON. The cookie is parsed once, on
 * first use, then the set is held in memory. Every change rewrites the whole set. The public
 * methods are synchronized on the instance.
 */
package ru.tinkoff.mcp.instantapp

import com.google.gson.Gson
import java.nio.charset.Charset
import ru.talrifen.cards.InstantAppPackageManager
import ru.talrifen.cards.InstantAppStorage
import ru.talrifen.cards.VehicleLicenseSetToken
import ru.tinkoff.mcp.data.instantapp.CookieNotEnoughSpaceException
import ru.tinkoff.mcp.domain.document.VehicleLicense

class InstantAppStorageImpl(private val packageManager: InstantAppPackageManager) : InstantAppStorage {
    private val gson by lazy { Gson() }

    private val vehicleLicenseSet: MutableSet<VehicleLicense> by lazy {
        val data = packageManager.getCookie()
        // A null or empty cookie yields an empty set. Otherwise Gson parses it with the type from
        // VehicleLicenseSetToken.
        if (data != null && data.isNotEmpty()) {
            gson.fromJson<Set<VehicleLicense>>(
                String(data, DEFAULT_CHARSET),
                VehicleLicenseSetToken().type
            )
        } else {
            emptySet()
        }.toMutableSet()
    }

    @Synchronized
    override fun removeVehicleLicense(vehicleLicense: VehicleLicense) {
        // Entries are matched by seriesNumber rather than equality, so every entry with that
        // series and number is removed.
        vehicleLicenseSet.removeAll { it.seriesNumber == vehicleLicense.seriesNumber }
        persistVehicleLicenses(vehicleLicenseSet)
    }

    @Synchronized
    override fun saveVehicleLicense(vehicleLicense: VehicleLicense) {
        // Removing first makes saving an upsert, so a license with an existing series and number
        // replaces the old entry.
        vehicleLicenseSet.removeAll { it.seriesNumber == vehicleLicense.seriesNumber }
        vehicleLicenseSet.add(vehicleLicense)
        persistVehicleLicenses(vehicleLicenseSet)
    }

    @Synchronized
    override fun getVehicleLicenses(): Set<VehicleLicense> {
        // Returns a copy, so callers never alter the cached set.
        return vehicleLicenseSet.toSet()
    }

    @Synchronized
    override fun clearVehicleLicenses() {
        vehicleLicenseSet.clear()
        persistVehicleLicenses(vehicleLicenseSet)
    }

    private fun persistVehicleLicenses(licenses: Set<VehicleLicense>) {
        try {
            packageManager.setCookie(
                gson
                    .toJson(licenses)
                    .toByteArray(DEFAULT_CHARSET)
            )
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from setCookie is rethrown as
            // CookieNotEnoughSpaceException.
            throw CookieNotEnoughSpaceException()
        }
    }

    companion object {
        private val DEFAULT_CHARSET = Charset.forName("UTF-8")
    }
}

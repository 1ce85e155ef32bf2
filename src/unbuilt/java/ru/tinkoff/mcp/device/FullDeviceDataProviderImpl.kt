/*
 * Extends DeviceDataProviderImpl so that getKey returns the advertising id. The id is fetched from
 * AdvertisingIdClient only when no value is stored under "advertising_id" in preferences. Whatever
 * is obtained, including an empty string, is written back, so later instances read the stored
 * value.
 */
package ru.tinkoff.mcp.device

import android.content.Context
import ru.talrifen.cards.AdvertisingIdClient
import ru.talrifen.cards.ApiEnvironment
import ru.talrifen.cards.Logger
import ru.talrifen.cards.PreferencesRepository
import ru.tinkoff.mcp.data.device.DeviceDataProviderImpl
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl

internal class FullDeviceDataProviderImpl(
    context: Context,
    private val prefsRepository: PreferencesRepository,
    environment: ApiEnvironment
) : DeviceDataProviderImpl(context, environment) {

    private val context = context

    /**
     * The first call runs the lazy lookup, which may query AdvertisingIdClient, on the calling
     * thread.
     */
    override fun getKey(): String {
        return advertisingId
    }

    // Cached in preferences; an empty string is stored when the id cannot be obtained
    private val advertisingId: String by lazy {
        ((prefsRepository as PrefsRepositoryImpl).get<String>("advertising_id") ?: run {
            // Any exception during the lookup is logged and handled like a missing id. The stored
            // empty string then stops later lookups from trying again.
            var id: String? = null
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(context)?.id
            } catch (e: Exception) {
                Logger.e(this.javaClass.name, e.message, e)
            }
            if(id == null) {
                id = ""
            }
            (prefsRepository as PrefsRepositoryImpl).put("advertising_id", id)
            return@run id
        })!!
    }
}

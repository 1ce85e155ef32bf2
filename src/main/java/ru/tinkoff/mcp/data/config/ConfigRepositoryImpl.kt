/*
 * Builds typed config views from two maps: the bundled default config from a raw resource and a
 * network config persisted in preferences. Both maps are cached in volatile companion fields
 * shared by all instances and filled with double-checked locking on the class object. Every getter
 * builds a fresh config object from the current maps, so a new read reflects the latest saved
 * network config. saveNetworkConfig updates the cache, persists JSON and emits on configObservable
 * so that subscribers can re-read.
 */
package ru.tinkoff.mcp.data.config

import android.content.Context
import com.google.gson.Gson
import ru.talrifen.cards.AgreementConfig
import ru.talrifen.cards.AgreementConfigImpl
import ru.talrifen.cards.BankConfig
import ru.talrifen.cards.BankConfigImpl
import io.reactivex.subjects.BehaviorSubject
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.DeviceDataProvider
import ru.talrifen.cards.FeaturesConfig
import ru.talrifen.cards.LimitConfig
import ru.talrifen.cards.LimitConfigImpl
import io.reactivex.Observable
import ru.talrifen.cards.OfferConfig
import ru.talrifen.cards.PaymentConfig
import ru.talrifen.cards.PaymentConfigImpl
import ru.talrifen.cards.PreferencesRepository
import ru.talrifen.cards.ProfileConfig
import ru.talrifen.cards.R
import ru.talrifen.cards.RegionsConfig
import ru.talrifen.cards.RegionsConfigImpl
import ru.talrifen.cards.SpecialConfig
import ru.talrifen.cards.SpecialConfigImpl
import ru.talrifen.cards.SupportConfig
import ru.talrifen.cards.SupportConfigImpl
import ru.talrifen.cards.TariffConfig
import ru.talrifen.cards.TariffConfigImpl
import com.google.gson.reflect.TypeToken
import ru.talrifen.cards.ValidationConfig
import ru.talrifen.cards.assets
import ru.tinkoff.mcp.data.config.configs.FeaturesConfigImpl
import ru.tinkoff.mcp.data.config.configs.OfferConfigImpl
import ru.tinkoff.mcp.data.config.configs.ProfileConfigImpl
import ru.tinkoff.mcp.data.config.configs.TisdkConfigImpl
import ru.tinkoff.mcp.data.config.configs.ValidationConfigImpl

/**
 * @see ConfigRepository
 */
internal class ConfigRepositoryImpl(
    private val context: Context,
    private val prefsRepository: PreferencesRepository,
    private val deviceDataProvider: DeviceDataProvider,
) : ConfigRepository {
    /**
     * A new object on every access, here and in the getters below. A held instance keeps the map
     * references it was built with, because a later save replaces the network map reference rather
     * than mutating it.
     */
    override val tariffConfig: TariffConfig
        get() = TariffConfigImpl(getConfig(), getNetworkConfig())
    override val specialConfig: SpecialConfig
        get() = SpecialConfigImpl(getConfig(), getNetworkConfig())
    override val limitConfig: LimitConfig
        get() = LimitConfigImpl(getConfig(), getNetworkConfig())
    override val featuresConfig: FeaturesConfig
        get() = FeaturesConfigImpl(getConfig(), getNetworkConfig())
    override val offerConfig: OfferConfig
        get() = OfferConfigImpl(getConfig(), getNetworkConfig())
    override val paymentConfig: PaymentConfig
        get() = PaymentConfigImpl(getConfig(), getNetworkConfig())
    override val profileConfig: ProfileConfig
        get() = ProfileConfigImpl(getConfig(), getNetworkConfig())
    override val regionConfig: RegionsConfig
        get() = RegionsConfigImpl(getConfig(), getNetworkConfig())
    override val supportConfig: SupportConfig
        get() = SupportConfigImpl(getConfig(), getNetworkConfig())
    override val agreementConfig: AgreementConfig
        get() = AgreementConfigImpl(getConfig(), getNetworkConfig())
    override val validationConfig: ValidationConfig
        get() = ValidationConfigImpl(getConfig(), getNetworkConfig())
    override val bankConfig: BankConfig
        get() = BankConfigImpl(getConfig(), getNetworkConfig())

    /**
     * Not part of ConfigRepository but built the same way.
     */
    fun getTisdkConfig(): TisdkConfigImpl = TisdkConfigImpl(getConfig(), getNetworkConfig())

    /**
     * Seeded with this, so a new subscriber receives the repository immediately. Serializing
     * allows onNext from saves on different threads.
     */
    private val configSubject = BehaviorSubject.createDefault<ConfigRepository>(this).toSerialized()
    val configObservable: Observable<ConfigRepository> = configSubject

    val gson: Gson by lazy { Gson() }

    override fun saveNetworkConfig(config: Map<String, Any>) {
        // Takes the same class-wide lock as the loaders, so a save and a lazy load from
        // preferences cannot interleave.
        synchronized(ConfigRepositoryImpl::class.java) {
            ConfigRepositoryImpl.networkConfig = config
            prefsRepository.put(KEY_NETWORK_CONFIG, gson.toJson(config))
            configSubject.onNext(this)
        }
    }

    /**
     * Returns null while nothing has been saved. Null is not cached, so preferences are read again
     * on each call until a config exists.
     */
    fun getNetworkConfig(): Map<String, Any>? {
        // Lock-free fast path on the volatile field; the lock is taken only on a miss.
        var cached = ConfigRepositoryImpl.networkConfig
        if (cached == null) {
            synchronized(ConfigRepositoryImpl::class.java) {
                // Checked again under the lock because another thread may have filled the cache
                // meanwhile.
                cached = ConfigRepositoryImpl.networkConfig
                if (cached == null) {
                    val json: String? = prefsRepository[KEY_NETWORK_CONFIG]
                    cached =
                        json?.let {
                            // With an untyped value, Gson reads JSON numbers back as Double, so a
                            // saved 5 comes back as 5.0.
                            gson.fromJson<Map<String, Any?>>(
                                it,
                                object : TypeToken<Map<String?, Any?>?>() {}.type,
                            ) as Map<String, Any>
                        }

                    if (cached != null) {
                        ConfigRepositoryImpl.networkConfig = cached
                    }
                }
            }
        }
        return cached
    }
    /**
     * Loads the bundled defaults at most once per process; later calls return the cached map.
     */
    fun getConfig(): Map<String, Any> {
        var cached = ConfigRepositoryImpl.cachedConfig
        if (cached == null) {
            synchronized(ConfigRepositoryImpl::class.java) {
                cached = ConfigRepositoryImpl.cachedConfig
                if (cached == null) {
                    cached = fetchDefaultConfig()

                    if (cached != null) {
                        ConfigRepositoryImpl.cachedConfig = cached
                    }
                }
            }
        }
        return cached!!
    }
    /**
     * Expects a root object whose "result" object holds a "value" object and returns that
     * innermost map. The cast throws if either key is missing or is not an object.
     */
    fun fetchDefaultConfig(): Map<String, Any> {
        val data = assets(context, R.raw.default_config, object : TypeToken<Map<String, Any>>() {}, Gson())
        val result = data["result"] as Map<String, Any>
        return result["value"] as Map<String, Any>
    }
    /**
     * Returns 0 until a sync time has been stored.
     */
    override fun getLastSyncTime(): Long = prefsRepository.getOrDefault(KEY_LAST_SYNC_TIME, 0L)

    override fun setLastSyncTime(time: Long) {
        prefsRepository.put(KEY_LAST_SYNC_TIME, time)
    }

    companion object {
        private const val KEY_NETWORK_CONFIG = "ConfigRepository.network_config"
        private const val KEY_LAST_SYNC_TIME = "ConfigRepository.last_sync_time"

        /**
         * Volatile so that the lock-free reads see a map published by another thread.
         */
        @Volatile
        @JvmField
        var cachedConfig: Map<String, Any>? = null

        @Volatile
        @JvmField
        var networkConfig: Map<String, Any>? = null
    }
}

/*
 * Supplies two objects through static companion factories: a PreloadingLimits that, on every call,
 * checks a UAT SharedPreferences override before asking the bank config for the silence period and
 * request caps, and an HttpClientConfig that only holds the Tinkoff and gibdd configs, the cache
 * config and two interceptor lists and hands them back unchanged. Nothing is cached between calls,
 * so a preference written later is seen on the next read.
 */
package ru.talrifen.cards

import okhttp3.Interceptor
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl

/**
 * Abstract and holding only a companion object, so it is used through the companion's functions
 * rather than through instances.
 */
abstract class ApiModule {

    companion object {

        @JvmStatic
        fun provideRequestLimits(uatPrefsRepository: UatPreferences,
                                 configRepository: ConfigRepository): PreloadingLimits {
            return RequestLimitsImpl(uatPrefsRepository, configRepository)
        }

        @JvmStatic
        fun provideApiConfig(tinkoffApiConfig: TinkoffApiConfig, requestInterceptors: List<Interceptor>,
                             networkInterceptors: List<Interceptor>, cacheConfig: CacheConfig,
                             gibddApiConfig: GibddApiConfig): HttpClientConfig {
            // The constructor takes the gibdd config second, unlike this method's parameter order.
            return ApiConfigImpl(tinkoffApiConfig, gibddApiConfig, cacheConfig, requestInterceptors, networkInterceptors)
        }

        /**
         * Keeps only the two repositories; each getter rereads them on every call, and a value
         * found in preferences is returned as it is.
         */
        private class RequestLimitsImpl internal constructor(private val uatPrefsRepository: UatPreferences,
                                                             private val configRepository: ConfigRepository) : PreloadingLimits {

            /**
             * A UAT preference override wins when present, even when stored as 0; otherwise the
             * bank config value or its fallback is used.
             */
            override fun getSilencePeriodSeconds(): Long {
                // run makes the repository the receiver, so sharedPreferences below is its member.
                return uatPrefsRepository.run {
                    when {
                        sharedPreferences.contains("periodOfGibddApiRequestsSilenceSeconds") ->
                            sharedPreferences.getLong("periodOfGibddApiRequestsSilenceSeconds", 0L)
                        else -> {
                            // The casts throw ClassCastException if the repository or its config
                            // is of another type.
                            val config = (configRepository as ConfigRepositoryImpl).bankConfig as AppConfigImpl
                            config.resolve(SilencePeriodSecondsFetcher(config), SilencePeriodSecondsFallback)
                        }
                    }
                }
            }

            /**
             * The override applies when the int preference is present; otherwise the config value
             * or fallback is used.
             */
            override fun getMaxTinkoffRequestsPerPreloading(): Int {
                return uatPrefsRepository.run {
                    // When getIntOrNull gives null, the elvis branch resolves the config value
                    // instead; a present preference is returned as stored.
                    sharedPreferences.getIntOrNull("tinkoff_api_max_requests_per_preloading") ?: run {
                        val config = (configRepository as ConfigRepositoryImpl).bankConfig as AppConfigImpl
                        config.resolve(MaxTinkoffRequestsFetcher(config), MaxTinkoffRequestsFallback)
                    }
                }
            }

            /**
             * Follows the same override-then-config pattern under the key
             * gibdd_api_max_requests_per_hour, with the same ClassCastException if the repository
             * or config is of another type.
             */
            override fun getGibddMaxRequestsPerHour(): Int {
                return uatPrefsRepository.run {
                    sharedPreferences.getIntOrNull("gibdd_api_max_requests_per_hour") ?: run {
                        val config = (configRepository as ConfigRepositoryImpl).bankConfig as AppConfigImpl
                        config.resolve(GibddRequestsFetcher(config), GibddRequestsFallback)
                    }
                }
            }
        }

        /**
         * Plain holder: each getter returns the reference passed to the constructor, and the
         * request interceptors are exposed through getInterceptors.
         */
        private class ApiConfigImpl internal constructor(
                private val tinkoffApiConfig: TinkoffApiConfig,
                private val gibddApiConfig: GibddApiConfig,
                private val cacheConfig: CacheConfig,
                private val requestInterceptors: List<Interceptor>,
                private val networkInterceptors: List<Interceptor>
        ) : HttpClientConfig {

            override fun getTinkoffApiConfig(): TinkoffApiConfig {
                return tinkoffApiConfig
            }

            override fun getCacheConfig(): CacheConfig {
                return cacheConfig
            }

            override fun getGibddApiConfig(): GibddApiConfig {
                return gibddApiConfig
            }

            override fun getInterceptors(): List<Interceptor> {
                return requestInterceptors
            }

            /**
             * Kept separate from getInterceptors, so the two lists stay distinct for whoever
             * builds the client.
             */
            override fun getNetworkInterceptors(): List<Interceptor> {
                return networkInterceptors
            }
        }
    }
}

/*
 * Static factories that Java can call directly. createConfig passes its four arguments by name to
 * HttpClientConfigImpl. createPreloadingLimits wraps a ConfigRepository in ConfigRepositoryLimits,
 * which reads each limit from the bank config whenever it is accessed.
 */
package ru.talrifen.cards

import okhttp3.Interceptor

class ConfigFactory {

    companion object {

        @JvmStatic
        fun createConfig(
            tinkoffApiConfig: TinkoffApiConfig,
            requestInterceptors: List<Interceptor>,
            cacheConfig: EmptyMarker4,
            gibddApiConfig: CommonPhotoModule,
        ): HttpClientConfig = HttpClientConfigImpl(
            tinkoffApiConfig = tinkoffApiConfig,
            gibddApiConfig = gibddApiConfig,
            requestInterceptors = requestInterceptors,
            cacheConfig = cacheConfig,
        )

        @JvmStatic
        fun createPreloadingLimits(configRepository: ConfigRepository): PreloadingLimits =
            ConfigRepositoryLimits(configRepository)
    }
}

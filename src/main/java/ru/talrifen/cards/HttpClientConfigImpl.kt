/*
 * Returns the constructor values through HttpClientConfig getters: authenticator, timeouts and
 * connector return cacheConfig, tinkoffApiConfig and gibddApiConfig. getInterceptors returns a new
 * empty list, and requestInterceptors come back only from getNetworkInterceptors.
 */
package ru.talrifen.cards

import okhttp3.Interceptor

class HttpClientConfigImpl(
        private val tinkoffApiConfig: TinkoffApiConfig,
        private val gibddApiConfig: CommonPhotoModule,
        private val cacheConfig: EmptyMarker4,
        private val requestInterceptors: List<Interceptor>,
) : HttpClientConfig {

    override fun getAuthenticator(): EmptyMarker4 = cacheConfig
    override fun getTimeouts(): TinkoffApiConfig = tinkoffApiConfig
    override fun getConnector(): CommonPhotoModule = gibddApiConfig
    override fun getInterceptors(): List<Interceptor> = listOf()
    override fun getNetworkInterceptors(): List<Interceptor> = requestInterceptors
}

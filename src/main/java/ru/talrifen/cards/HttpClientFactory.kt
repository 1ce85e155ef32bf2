/*
 * Creates OkHttp client builders with 60-second connect and read timeouts, caller interceptors,
 * and full body logging in debug environments; the builder is returned unbuilt so callers can add
 * more settings.
 */
package ru.talrifen.cards

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.tinkoff.mcp.data.service.ApiInterceptor

open class HttpClientFactory {

    /**
     * Interceptors are added in list order and the logging interceptor comes last, so it sees
     * requests after the others have changed them; a null list adds none.
     */
    open fun buildHttpClient(environment: ApiEnvironment, interceptors: List<Interceptor>?): OkHttpClient.Builder {
        val httpClientBuilder = OkHttpClient.Builder()

        httpClientBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS)
        httpClientBuilder.readTimeout(60000, TimeUnit.MILLISECONDS)

        interceptors?.forEach { httpClientBuilder.addInterceptor(it) }

        if (environment.isDebug()) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            httpClientBuilder.addInterceptor(interceptor)
        }

        return httpClientBuilder
    }

    /**
     * Single-interceptor variant: a null interceptor is skipped, and the logging interceptor again
     * goes after it.
     */
    open fun buildHttpClient(environment: ApiEnvironment, interceptor: ApiInterceptor?): OkHttpClient.Builder {
        val httpClientBuilder = OkHttpClient.Builder()

        interceptor?.let(httpClientBuilder::addInterceptor)
        httpClientBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS)
        httpClientBuilder.readTimeout(60000, TimeUnit.MILLISECONDS)

        if (environment.isDebug()) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            httpClientBuilder.addInterceptor(interceptor)
        }

        return httpClientBuilder
    }
}

package ru.tinkoff.tisdk.common.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the QA secure key (Config.headerSecureKey) with every request; the header name is not
 * given anywhere in the tree, so HEADER is this project's choice.
 */
class QASecureInterceptor(private val key: String) : Interceptor {

    /**
     * header() replaces any value of this header already on the request, so the key is sent once.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header(HEADER, key).build())

    companion object {
        const val HEADER = "X-QA-Secure-Key"
    }
}

// Stand-in for the MFM push client's headers interceptor (not in the tree): it passes requests on unchanged.
package ru.talrifen.cards

import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

/*
 * Downloads the banner configuration over HTTP and turns each parsed entry into a Banner whose
 * image URL is chosen for the screen density. getBanners reads the density and the URL, then calls
 * fetchConfig. fetchConfig runs the request synchronously on the caller's thread and unwraps the
 * JSON envelope's result.payload. That payload goes to ConfigBannerParser, and every failure along
 * the way reaches the caller as a ServerException.
 */
package ru.talrifen.cards

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.tinkoff.mcp.data.device.DeviceDataProviderImpl
import ru.tinkoff.mcp.domain.common.exception.ServerException
import java.lang.reflect.Type
import com.google.gson.reflect.TypeToken

class BannersConfigRepository(
    private val environment: ApiEnvironment,
    private val deviceDataProvider: DeviceDataProvider,
    private val httpClient: OkHttpClient,
    private val gson: Gson
) {

    private val bannerMapper = ConfigBannerParser()

    @Throws(ServerException::class)
    fun getBanners(): List<Banner> {
        try {
            val density = (deviceDataProvider as DeviceDataProviderImpl).density
            val urlString = environment.bannersUrl()
            val responseString = fetchConfig<Map<String, Any>>(urlString)
            return bannerMapper.parseBanners(responseString).map { bannerConfig ->
                Banner(
                    AppUtils.resolveImageUrl(bannerConfig.imageUrls, density),
                    bannerConfig.title,
                    bannerConfig.text,
                    bannerConfig.href
                )
            }
        } catch (e: Exception) {
            // Errors from fetchConfig, including its own ServerException, are wrapped a second
            // time under this message.
            throw ServerException("Invalid banners config format", e)
        }
    }

    @Throws(ServerException::class)
    private fun <T> fetchConfig(url: String, payloadType: Type? = null): T {
        val request = Request.Builder().url(url).build()
        val wrapper = try {
            val response = httpClient.newCall(request).execute()
            if (!response.isSuccessful) {
                // error() throws IllegalStateException, which the catch below turns into a
                // ServerException.
                error("HTTP response code ${response.code()}")
            }
            val json = response.body()?.string()
            // With no payloadType the raw ResultHolder class is used, so Gson fills the payload
            // with its default mapping; with one, the parameterized type lets Gson build T.
            val type = payloadType
                ?.let { TypeToken.getParameterized(ResultHolder::class.java, it).type }
                ?: ResultHolder::class.java
            gson.fromJson<ResultHolder<T>>(json, type)
        } catch (e: Exception) {
            throw ServerException(e)
        }
        // A missing envelope, result or payload counts as failure.
        return wrapper?.result?.payload ?: throw ServerException("Null or empty config payload")
    }
}

/*
 * Every reader here goes through the private fetch, which runs a blocking OkHttp call and returns
 * the body text. Gson then turns that text into the requested type. fetchConfig() reads finesUrl,
 * remoteConfig reads vehicleImagesUrl as raw text, and banners come from a BannersConfigRepository
 * built from this service's own dependencies on each call.
 */
package ru.talrifen.cards

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.tinkoff.mcp.domain.common.exception.ServerException

/**
 * Reads the app's remote configs (main config, questions, vehicle images, banners) from the
 * environment's config URLs.
 */
class ConfigServiceImpl(
    private val environment: ApiEnvironment,
    private val deviceDataProvider: DeviceDataProvider,
    private val httpClient: OkHttpClient,
    private val gson: Gson
) : ConfigService {

    override val configPaths = ConfigService.ConfigPaths(environment.faqUrl, environment.detailsFaqUrl)

    val remoteConfig = RemoteConfig()

    /**
     * Gson decodes into a generic map, so nested objects come back as maps and numbers as Double;
     * the cast only relabels the type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fetchConfig(): Map<String, Any> = parse(fetch(environment.finesUrl), Map::class.java) as Map<String, Any>

    override fun <T> fetchConfig(path: String, classOfT: Class<T>): T = parse(fetch(path), classOfT)

    fun <T> parse(json: String, classOfT: Class<T>): T = gson.fromJson(json, classOfT)

    fun getBanners(): List<Banner> = BannersConfigRepository(environment, deviceDataProvider, httpClient, gson).getBanners()

    /**
     * A status outside 200 to 299 or a null body raises ServerException, while an empty body comes
     * back as an empty string.
     */
    private fun fetch(url: String): String {
        val response = httpClient.newCall(Request.Builder().url(url).build()).execute()
        if (!response.isSuccessful) {
            throw ServerException("HTTP response code ${response.code()}")
        }
        return response.body()?.string() ?: throw ServerException("Empty config")
    }

    inner class RemoteConfig {

        fun getVehicleImagesConfig(): String = fetch(environment.vehicleImagesUrl)
    }
}

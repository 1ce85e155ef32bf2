/*
 * Wraps one lazily built OkHttpClient for three blocking calls: looking up a fine's photo source
 * in the API, posting a form to a Gibdd url for photo bytes, and fetching a static photo by url.
 * Each call builds a request, runs it synchronously with execute(), then reads the body and either
 * parses it or throws. The client is built on first use of httpClient. It gets the API interceptor
 * wrapped in BaseUrlInterceptor so that it applies only to URLs under the environment baseUrl,
 * then the configured interceptors and fixed timeouts.
 */
package ru.tinkoff.violationphoto.photo.getting.api

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import ru.talrifen.cards.NetworkModule.Companion.ApiDependencies
import ru.talrifen.cards.HttpClientConfig
import ru.talrifen.cards.PhotosSource
import ru.talrifen.cards.TextUtils2
import ru.tinkoff.violationphoto.photo.getting.FailedToLoadPhotosException
import ru.tinkoff.violationphoto.photo.getting.GibddUnavailableException
import ru.tinkoff.violationphoto.photo.getting.api.parser.GibddResponseParser
import ru.tinkoff.violationphoto.photo.getting.api.parser.TrafficViolationPhotoResponseParser
import java.util.concurrent.TimeUnit

class PhotoApi(val config: HttpClientConfig) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first uses still create only one
     * client.
     */
    val okHttpClientLazy = lazy(this::createHttpClient)

    val httpClient: OkHttpClient
        get() = okHttpClientLazy.value

    internal val trafficViolationPhotoResponseParser = TrafficViolationPhotoResponseParser()

    internal val gibddResponseParser = GibddResponseParser()

    /**
     * Posts post, divid and regnum as form fields to url. A non-2xx status throws
     * GibddUnavailableException, and a 2xx body is parsed into one byte array per photo;
     * IOExceptions from execute propagate to the caller.
     */
    fun fetchGibddPhotos(url: String, post: String, divid: String, regnum: String): List<ByteArray> {
        val params: Map<String, String> = mapOf(
            "post" to post,
            "divid" to divid,
            "regnum" to regnum
        )

        // The same fixed browser User-Agent is sent with every Gibdd request.
        val headers: Map<String, String> = mapOf(
            "User-Agent" to
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (" +
                    "KHTML, like Gecko)" +
                    " Chrome/74.0.3729.169 Safari/537.36"
        )

        val formBodyBuilder: FormBody.Builder = FormBody.Builder()


        for (param in params) {
            val key: String = param.key
            val value: String = param.value
            formBodyBuilder.add(key, value)
        }

        val formBody: FormBody = formBodyBuilder.build()

        val request: Request.Builder = Request.Builder()
            .url(url)
            .post(formBody)

        for (header in headers) {
            val key: String = header.key
            val value: String = header.value
            request.addHeader(key, value)
        }

        val call: Call = httpClient.newCall(request.build())
        val response: Response = call.execute()

        return if (response.isSuccessful) {
            val responseBody: String = readBody(response)
            gibddResponseParser.parse(responseBody)
        } else {
            throw GibddUnavailableException()
        }
    }

    /**
     * The status is not checked here, so an error response body goes to the parser like any other,
     * and how it fails is left to the parser.
     */
    fun fetchTrafficViolation(fineUin: String): PhotosSource {
        val params: Map<String, String> = mapOf("uin" to fineUin)
        val baseUrl: String = (config.timeouts as ApiDependencies).environment.baseUrl
        // baseUrl is concatenated as is, so it needs a trailing slash for the path to come out as
        // baseUrl followed by v1/traffic_violation_photo.
        val url: String = baseUrl + "v1/traffic_violation_photo"
        val request: Request = buildGetRequest(url, params)

        val call: Call = httpClient.newCall(request)
        val response: Response = call.execute()

        // use closes the response once the body has been read, even if reading throws.
        val body: String = response.use {
            readBody(it)
        }

        return trafficViolationPhotoResponseParser.parse(body)

    }

    /**
     * Returns the whole body as raw bytes. A missing body throws IllegalStateException from
     * checkNotNull, and a non-2xx status throws FailedToLoadPhotosException.
     */
    fun downloadStaticPhoto(url: String): ByteArray {
        val params: Map<String, String> = emptyMap()
        val request: Request = buildGetRequest(url, params)

        val call: Call = httpClient.newCall(request)
        val response: Response = call.execute()

        return response.use {
            if (it.isSuccessful) {
                val responseBody = it.body()

                checkNotNull(responseBody).bytes()
            } else {
                throw FailedToLoadPhotosException("Static photo response is not successful")
            }
        }
    }

    /**
     * HttpUrl.parse returns null for text it cannot read as an http or https URL, which becomes
     * IllegalArgumentException. Each param is encoded and appended after any query already in url,
     * so an empty map leaves the URL unchanged.
     */
    fun buildGetRequest(url: String, params: Map<String, String>): Request {
        val httpUrl: HttpUrl? = HttpUrl.parse(url)
        if (httpUrl != null) {
            val urlBuilder: HttpUrl.Builder =
                httpUrl.newBuilder()

            for (param in params.entries) {
                val key = param.key
                val value = param.value
                urlBuilder.addQueryParameter(key, value)
            }

            return Request.Builder()
                .url(urlBuilder.build())
                .build()
        } else {
            throw IllegalArgumentException(TextUtils2.concat("Unable to parse: ", url))
        }
    }

    /**
     * Order matters: BaseUrlInterceptor runs first, then config.networkInterceptors as application
     * interceptors, while config.interceptors are added as network interceptors. Connect timeout
     * is 10 s and read and write timeouts are 60 s.
     */
    fun createHttpClient(): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()

        for (networkInterceptor in
        listOf((config.timeouts as ApiDependencies).apiInterceptor)) {
            builder.addInterceptor(BaseUrlInterceptor(networkInterceptor, builder, this))
        }

        for (interceptor in config.networkInterceptors) {
            builder.addInterceptor(interceptor)
        }

        for (networkInterceptor in config.interceptors) {
            builder.addNetworkInterceptor(networkInterceptor)
        }

        builder.connectTimeout(10L, TimeUnit.SECONDS)
        builder.readTimeout(60L, TimeUnit.SECONDS)
        builder.writeTimeout(60L, TimeUnit.SECONDS)

        return builder.build()
    }

    /**
     * Reads the entire body into memory as a String; a null body makes checkNotNull throw
     * IllegalStateException.
     */
    fun readBody(response: Response): String {
        val body: ResponseBody? = response.body()
        return checkNotNull(checkNotNull(body).string())
    }



    /**
     * Applies [interceptor] only to requests sent to the API base URL.
     */
    class BaseUrlInterceptor(
        val interceptor: Interceptor,
        builder: OkHttpClient.Builder,
        val api: PhotoApi
    ) :
        Interceptor {
        /**
         * Matching is a plain prefix test on the full URL string, so a URL under baseUrl goes
         * through the wrapped interceptor, which must call chain.proceed itself, and any other URL
         * proceeds unchanged.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            val httpUrl: HttpUrl = request.url()
            val url: String = httpUrl.toString()

            return if (url.startsWith((api.config.timeouts as ApiDependencies).environment.baseUrl)) {
                interceptor.intercept(chain)
            } else {
                chain.proceed(request)
            }
        }

    }

}

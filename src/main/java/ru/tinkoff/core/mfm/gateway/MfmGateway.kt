/*
 * Wraps a JSON-over-HTTP messaging service behind plain Kotlin methods. Each public method puts
 * its arguments into a private request class and sends it through the Retrofit interface, which is
 * built once on first use. The call then goes through executeChecked, which throws on a non-2xx
 * status or when the response body reports an error. Device identifiers come in as strings and are
 * wrapped in DeviceAddress, so the JSON nests them as {"deviceAddress": "..."}. Every call blocks
 * the calling thread until the response arrives.
 */
package ru.tinkoff.core.mfm.gateway

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import ru.talrifen.cards.HeadersInterceptor
import ru.talrifen.cards.MfmPushMessage
import retrofit2.http.POST
import ru.talrifen.cards.ServiceConfig
import retrofit2.Retrofit
import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body

internal class MfmGateway(private val configuration: ServiceConfig) {
    /**
     * Every endpoint is a POST relative to the configured base URL, and Gson serializes the
     * request object's fields as the JSON body.
     */
    private interface MfmApi {

        @POST("service/messages/sync")
        fun getMessages(@Body request: GetMessagesRequest): Call<GetMessagesResponse>

        @POST("service/subscription/status")
        fun changeSubscriptionStatus(@Body request: ChangeSubscriptionStatusRequest): Call<EmptyResponse>

        @POST("service/device/registerPushDevice")
        fun registerDevice(@Body request: RegisterDeviceRequest): Call<RegisterDeviceResponse>

        @POST("service/messages/pushReceived")
        fun sendMfmPushAck(@Body request: MfmAckRequest): Call<EmptyResponse>

        @POST("service/messages/read")
        fun markMessagesAsRead(@Body request: ReadMessageRequest): Call<EmptyResponse>

        @POST("service/messages/received")
        fun markMessagesAsReceived(@Body request: ReceivedMessageRequest): Call<EmptyResponse>
    }

    /**
     * Gson fills these fields from the response, and both default to null, so a body that carries
     * neither one passes check().
     */
    private abstract class BaseResponse(
            val systemError: SystemError? = null,
            val serviceError: String? = null
    )

    private class SystemError(val errorCode: String, val errorDescription: String?)

    private class RegisterDeviceRequest(
            val pushDeviceInfo: Map<String, Any?>,
            val deviceAddress: DeviceAddress?
    ) {
        /**
         * A null deviceId gives a null deviceAddress, so the request goes out without an address
         * and registerDevice returns the address found in the response.
         */
        constructor(pushDeviceInfo: Map<String, Any?>, deviceId: String?) : this(
                pushDeviceInfo,
                deviceId?.let { DeviceAddress(it) }
        )
    }

    private class RegisterDeviceResponse(val deviceAddress: DeviceAddress) : BaseResponse()

    private class DeviceAddress(val deviceAddress: String)

    private class ChangeSubscriptionStatusRequest(val deviceAddress: DeviceAddress, val enabled: Boolean)

    /**
     * The body expects a list, so one id is wrapped: ("m1", "d1") becomes serverMessageId ["m1"]
     * with deviceAddress {"deviceAddress": "d1"}.
     */
    private class MfmAckRequest(val serverMessageId: List<String>, val deviceAddress: DeviceAddress) {
        constructor(messageId: String, deviceId: String) : this(listOf(messageId), DeviceAddress(deviceId))
    }

    private class ReceivedMessageRequest(
            val deviceAddress: DeviceAddress,
            val receivedMessageId: List<String>
    ) {
        constructor(deviceId: String, receivedMessageId: List<String>) : this(DeviceAddress(deviceId), receivedMessageId)
    }

    private class ReadMessageRequest(val deviceAddress: DeviceAddress, val readMessageId: List<String>) {
        constructor(deviceId: String, readMessageId: List<String>) : this(DeviceAddress(deviceId), readMessageId)
    }

    private class GetMessagesRequest(
            val deviceAddress: DeviceAddress,
            val batchSize: Int,
            val syncToken: String,
            val sessionKey: String?
    ) {
        /**
         * A null syncToken is sent as the literal text "null", so that field is always present. A
         * null sessionKey is left out, because Gson omits null fields by default.
         */
        constructor(deviceId: String, batchSize: Int, syncToken: String?, sessionKey: String?) : this(
                DeviceAddress(deviceId),
                batchSize,
                syncToken ?: "null",
                sessionKey)
    }

    /**
     * pushMessage stays null when the response has no such field, and it is passed on unchanged.
     */
    private class GetMessagesResponse(
            val pushMessage: List<MfmPushMessage>?,
            val nextSyncToken: String?,
            val needYetAnotherRequest: Boolean
    ) : BaseResponse()

    private class EmptyResponse() : BaseResponse()

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build the client and
     * adapter only once.
     */
    private val api: MfmApi by lazy {
        val builder = Retrofit.Builder()
        builder.client(okHttpClient())
        builder.baseUrl(configuration.endpoints.baseUrl)
        val gsonBuilder = GsonBuilder()
        /**
         * The custom adapter is needed because sentAt arrives as a nested object, not as a plain
         * number.
         */
        gsonBuilder.registerTypeAdapter(MfmPushMessage::class.java, MfmPushMessageTypeAdapter())
        val converterFactory = GsonConverterFactory.create(gsonBuilder.create())
        java.util.Objects.requireNonNull(converterFactory, "factory == null")
        builder.addConverterFactory(converterFactory)
        builder.build().create(MfmApi::class.java)
    }

    class MfmMessages(
            val messages: List<MfmPushMessage>?,
            val nextSyncToken: String?,
            val needYetAnotherRequest: Boolean
    )

    /**
     * batchSize defaults to 100. Token, flag and messages are copied as they are into MfmMessages,
     * and the returned nextSyncToken is the value a following call would pass as syncToken.
     */
    fun fetchMessages(deviceAddress: String, sessionKey: String?, syncToken: String?, batchSize: Int = 100): MfmMessages {
        val response = api.getMessages(GetMessagesRequest(
                deviceId = deviceAddress,
                batchSize = batchSize,
                syncToken = syncToken,
                sessionKey = sessionKey
        )).executeChecked()
        return MfmMessages(response.pushMessage, response.nextSyncToken, response.needYetAnotherRequest)
    }

    fun markMessagesAsRead(deviceAddress: String, messagesIdList: List<String>) {
        api.markMessagesAsRead(ReadMessageRequest(
                deviceId = deviceAddress,
                readMessageId = messagesIdList
        )).executeChecked()
    }

    fun markMessagesAsReceived(deviceAddress: String, messagesIdList: List<String>) {
        api.markMessagesAsReceived(ReceivedMessageRequest(
                deviceId = deviceAddress,
                receivedMessageId = messagesIdList
        )).executeChecked()
    }

    /**
     * deviceId may be null. The result is the address string unwrapped from the response's nested
     * DeviceAddress.
     */
    fun registerDevice(deviceInfo: Map<String, Any?>, deviceId: String?): String {
        return api
                .registerDevice(RegisterDeviceRequest(
                        pushDeviceInfo = deviceInfo,
                        deviceId = deviceId
                ))
                .executeChecked().deviceAddress.deviceAddress
    }

    /**
     * Acknowledges exactly one message per request, which is sent as a one-element list.
     */
    fun sendMfmPushAck(deviceAddress: String, serverMessageId: String) {
        api
                .sendMfmPushAck(MfmAckRequest(serverMessageId, deviceAddress))
                .executeChecked()
    }

    fun changeSubscriptionStatus(deviceAddress: String, enabled: Boolean) {
        api
                .changeSubscriptionStatus(ChangeSubscriptionStatusRequest(DeviceAddress(deviceAddress), enabled))
                .executeChecked()
    }

    /**
     * HeadersInterceptor is added to every request. Body-level logging, which prints full requests
     * and responses, is added only when the configuration is in debug mode.
     */
    private fun okHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(HeadersInterceptor())

        if (configuration.isDebug) {
            val httpInterceptor = HttpLoggingInterceptor()
            httpInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addInterceptor(httpInterceptor)
        }
        return builder.build()
    }

    // Runs the call and fails on an unsuccessful response or any reported error
    private fun <T : BaseResponse> Call<T>.executeChecked(): T {
        // Synchronous, so this throws IOException on network failure instead of reporting it
        // through a callback.
        val response = execute()
        // Any non-2xx status throws IllegalStateException before the body is read.
        if (!response.isSuccessful) error("Check failed.")
        // An empty body makes the !! throw NullPointerException.
        return response.body()!!.check()
    }

    /**
     * Either error field being set throws IllegalStateException with the same message, so the
     * server's error details do not reach the caller.
     */
    private fun <T : BaseResponse> T.check(): T {
        if (systemError != null) error("Check failed.")
        if (serviceError != null) error("Check failed.")
        return this
    }

    companion object
}

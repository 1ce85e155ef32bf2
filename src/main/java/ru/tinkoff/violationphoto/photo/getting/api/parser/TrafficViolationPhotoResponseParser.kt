/*
 * Reads a bills response and decides where violation photos should come from. parse runs the JSON
 * through a lazily built Gson whose custom deserializer maps payload.bills into Bill objects with
 * optional post, divid and regnum params. toResult then picks a PhotosSource: all "http_static"
 * bill URLs if any exist, otherwise a GibddPhotosSource built from the first "http_post" bill,
 * otherwise EmptyPhotosSource. Any exception, including a missing required field, is rethrown as
 * UnsupportedResponseFormatException with the raw JSON.
 */
package ru.tinkoff.violationphoto.photo.getting.api.parser

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import ru.talrifen.cards.PhotosSource
import ru.tinkoff.violationphoto.photo.getting.api.UnsupportedResponseFormatException

internal class TrafficViolationPhotoResponseParser {

    private val gson: Gson by lazy {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(
            object : TypeToken<TrafficViolationResponse>() {}.type,
            TrafficViolationResponseDeserializer()
        )
        gsonBuilder.create()
    }

    fun parse(json: String): PhotosSource {
        try {
            val response = gson.fromJson(json, TrafficViolationResponse::class.java)
            return toResult(response)
        } catch (exception: Throwable) {
            throw UnsupportedResponseFormatException(json, cause = exception)
        }
    }

    private fun toResult(response: TrafficViolationResponse): PhotosSource {
        val bills = response.payload.bills

        // Bills with any other source value are dropped by both filters and never affect the
        // result.
        val staticBills = bills.filter { it.source == "http_static" }
        val gibddBills = bills.filter { it.source == "http_post" }

        // Static photo links take precedence over a post request to gibdd
        return when {
            // For bills [http_post P, http_static A, http_static B] this returns
            // StaticPhotosSource([A, B]), and P is ignored.
            staticBills.isNotEmpty() -> PhotosSource.StaticPhotosSource(staticBills.map { it.url })
            // Only the first http_post bill is used. requireNotNull throws
            // IllegalArgumentException when its post or divid is absent, and parse rewraps that
            // error, while regnum may pass through as null.
            gibddBills.isNotEmpty() -> PhotosSource.GibddPhotosSource(
                gibddBills.first().url,
                requireNotNull(gibddBills.first().params.post),
                requireNotNull(gibddBills.first().params.divid),
                gibddBills.first().params.regnum
            )
            else -> PhotosSource.EmptyPhotosSource
        }
    }

    private class TrafficViolationResponseDeserializer : JsonDeserializer<TrafficViolationResponse> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): TrafficViolationResponse {
            val jsonRoot = json.asJsonObject

            val payload =
            jsonRoot["payload"]
            .asJsonObject.getAsJsonArray("bills")
            .map { bill ->
                val jsonBill = bill.asJsonObject

                // source, url and params are required, so a missing key makes these accessors
                // throw, which parse reports as an unsupported format.
                val source = jsonBill["source"].asString
                val url = jsonBill["url"].asString
                val params = jsonBill["params"].asJsonObject

                // The post, divid and regnum keys are optional and become null when absent. Only
                // post and divid are checked later.
                val post = params["post"]?.asString
                val divid = params["divid"]?.asString
                val regnum = params["regnum"]?.asString

                Bill(source, url, Params(post, divid, regnum))
            }.let { Payload(it) }

            return TrafficViolationResponse(payload)
        }
    }

    internal class TrafficViolationResponse(val payload: Payload)
    internal class Payload(val bills: List<Bill>)
    internal class Bill(val source: String, val url: String, val params: Params)
    internal class Params(val post: String?, val divid: String?, val regnum: String?)
}

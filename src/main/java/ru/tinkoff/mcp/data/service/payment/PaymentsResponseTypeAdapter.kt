/*
 * Turns a payments response JSON object into a PaymentsResponse. It reads the payments, errors and
 * paymentHashes string maps and the commission info with a plain Gson instance, and skips any
 * other field. Each payment's result string is looked up in the commission details to build its
 * PaymentResult, while errors pass through unchanged. Only reading is supported, and write always
 * throws.
 */
package ru.tinkoff.mcp.data.service.payment

import com.google.gson.TypeAdapter
import ru.talrifen.cards.GroupCommissionInfo
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.reflect.TypeToken
import ru.tinkoff.mcp.domain.fine.payment.PaymentResult

internal class PaymentsResponseTypeAdapter : TypeAdapter<PaymentsResponse>() {

    private val gson = GsonBuilder().create()

    /**
     * The TypeToken subclass keeps the Map<String, String> type argument at runtime, so Gson reads
     * the values as strings.
     */
    private val mapType = StringMapTypeToken()
        .type

    override fun write(out: JsonWriter, value: PaymentsResponse) {
        throw UnsupportedOperationException("PaymentsResponse type adapter used only for deserialize")
    }

    override fun read(jsonReader: JsonReader): PaymentsResponse {
        var payments: Map<String, String>? = null
        var errors: Map<String, String>? = null
        var paymentHashes: Map<String, String>? = null
        var commissionInfo: GroupCommissionInfo? = null

        // Fields may arrive in any order, so all four are collected first and combined only after
        // the object ends.
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.nextName()) {
                "payments" -> payments = gson.fromJson(jsonReader, mapType)
                "errors" -> errors = gson.fromJson(jsonReader, mapType)
                "paymentHashes" -> paymentHashes = gson.fromJson(jsonReader, mapType)
                "commissionInfo" -> commissionInfo = gson.fromJson(jsonReader, GroupCommissionInfo::class.java)
                else -> jsonReader.skipValue()
            }
        }
        jsonReader.endObject()

        // When payments is present, commissionInfo must be present, and its details must hold an
        // entry with commission and amount for every result value, or the non-null assertions
        // throw. Example: payments {a: r1} and paymentHashes {a: h} give a -> PaymentResult(r1, h,
        // commission, amount) taken from details[r1], and a missing hash entry gives a null hash.
        return PaymentsResponse(
            payments?.mapValues { (id, result) ->
                val commissionDataDto = commissionInfo!!.details!![result]!!
                return@mapValues PaymentResult(
                    result,
                    paymentHashes?.get(id),
                    commissionDataDto.commission!!,
                    commissionDataDto.amount!!
                )
            },
            errors
        )
    }

    private class StringMapTypeToken : TypeToken<Map<String, String>>()
}

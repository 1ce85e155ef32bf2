/*
 * Reads a payment response object field by field and builds a PaymentResponse, skipping unknown
 * keys; writing is refused.
 */
package ru.tinkoff.mcp.data.service.payment

import com.google.gson.TypeAdapter
import ru.talrifen.cards.CommissionInfo
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import ru.tinkoff.mcp.domain.fine.payment.PaymentResult

class PaymentResponseTypeAdapter : TypeAdapter<PaymentResponse>() {

    /**
     * A Gson with default settings, so adapters registered on the application's Gson don't apply
     * when parsing commissionInfo.
     */
    private val gson = GsonBuilder().create()

    override fun write(out: JsonWriter, value: PaymentResponse) {
        throw UnsupportedOperationException("PaymentResponse type adapter used only for deserialize")
    }

    override fun read(reader: JsonReader): PaymentResponse {
        reader.beginObject()
        var paymentId: String? = null
        var paymentHash: String? = null
        var commissionInfo: CommissionInfo? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "paymentId" -> paymentId = reader.nextString()
                "paymentHash" -> paymentHash = if (reader.peek() == JsonToken.NULL) { reader.nextNull(); null } else reader.nextString()
                "commissionInfo" -> commissionInfo = gson.fromJson(reader, CommissionInfo::class.java)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // A result exists only when both paymentId and commissionInfo were present, so
        // {"paymentId":"1"} alone gives PaymentResponse(null). A commissionInfo without commission
        // or amount throws NullPointerException.
        return PaymentResponse(
            if (paymentId != null && commissionInfo != null)
                PaymentResult(paymentId, paymentHash, commissionInfo.commission!!, commissionInfo.amount!!)
            else null
        )
    }

}

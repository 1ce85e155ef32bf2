/*
 * Holds a grouped payment reply: results and error messages keyed by uin, deserialised through a
 * custom Gson adapter.
 */
package ru.tinkoff.mcp.data.service.payment

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import ru.tinkoff.mcp.domain.fine.payment.PaymentResult

@JsonAdapter(PaymentsResponseTypeAdapter::class)
class PaymentsResponse(
        val paymentsByUin: Map<String, PaymentResult>?,
        val errors: Map<String, String>? = null
) : Serializable

/*
 * Holds the deserialized payment result, which is null when the server response lacks required
 * fields.
 */
package ru.tinkoff.mcp.data.service.payment

import com.google.gson.annotations.JsonAdapter
import ru.tinkoff.mcp.domain.fine.payment.PaymentResult
import java.io.Serializable

@JsonAdapter(PaymentResponseTypeAdapter::class)
class PaymentResponse(val payment: PaymentResult?) : Serializable

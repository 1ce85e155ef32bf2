package ru.tinkoff.mcp.data.service.payment

import ru.tinkoff.mcp.domain.fine.payment.PaymentResult
import java.io.Serializable

/**
 * A null payment means the response lacked paymentId or commissionInfo.
 */
class PaymentResponse(val payment: PaymentResult?) : Serializable

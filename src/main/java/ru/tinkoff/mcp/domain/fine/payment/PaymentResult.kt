/*
 * Carries what the payment service returns for one fine: payment id, optional hash, commission and
 * amount.
 */
package ru.tinkoff.mcp.domain.fine.payment

import java.io.Serializable
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class PaymentResult (var paymentId: String,
                    var paymentHash: String?,
                    var commission: MoneyAmount,
                    var amount: MoneyAmount) : Serializable {

}

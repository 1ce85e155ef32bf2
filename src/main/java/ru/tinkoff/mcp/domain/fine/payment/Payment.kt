/*
 * A serializable record of one fine's payment: server id and hash, amount, payment time in
 * milliseconds, and replaceable details.
 */
package ru.tinkoff.mcp.domain.fine.payment

import java.io.Serializable
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

data class Payment  (
    var persistentId: Long = 0,
    var fineId: Long = 0,
    val paymentId: String,
    val amount: MoneyAmount,
    val paymentDate: Long   ,
    val paymentHash: String? = null,
    var details: PaymentDetails? = null,
) : Serializable {

}

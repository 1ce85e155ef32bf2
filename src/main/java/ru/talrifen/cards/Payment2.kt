/*
 * Holds one fine payment in mutable fields exposed directly to Java. id is not a constructor
 * parameter and starts at 0.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class Payment2(
    @JvmField var fineId: Long,
    @JvmField var paymentId: String?,
    @JvmField var paymentDate: Long,
    @JvmField var paymentHash: String?,
    @JvmField var amount: MoneyAmount?,
    @JvmField var record: PaymentRecord?
) {
    @JvmField
    var id: Long = 0
}

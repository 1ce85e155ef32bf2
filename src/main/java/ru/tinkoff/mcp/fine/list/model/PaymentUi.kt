/*
 * Holds one payment's display data: paid date, details, amount, optional commission, and an OK or
 * PROCESSING state.
 */
package ru.tinkoff.mcp.fine.list.model

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class PaymentUi(
    val paidDate: String,
    val details: String,
    val amount: MoneyAmount,
    val state: PaymentProcessingState,
    val commission: MoneyAmount?
) {

    enum class PaymentProcessingState {
        OK,
        PROCESSING
    }
}

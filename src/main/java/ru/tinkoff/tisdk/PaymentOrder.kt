/*
 * Serializable order id with an exact BigDecimal amount.
 */
package ru.tinkoff.tisdk

import java.io.Serializable
import java.math.BigDecimal

data class PaymentOrder(val orderId: String, val amount: BigDecimal) : Serializable

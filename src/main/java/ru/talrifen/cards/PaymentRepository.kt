/*
 * Stores payments, links a payment to a fine, and holds a Name that getName may return as null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.Payment

interface PaymentRepository {

    fun savePayment(bill: Payment)

    fun linkPaymentToFine(fine: Fine, payment: Payment)

    fun getName(): Name?

    fun setName(name: Name)
}

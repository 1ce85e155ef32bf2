/*
 * Describes how a fine was paid: payer name, a mutable status, commission, masked card number and
 * brand; Gson serializes it through PaymentDetailsTypeAdapter.
 */
package ru.tinkoff.mcp.domain.fine.payment

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import ru.tinkoff.mcp.data.fine.adapter.PaymentDetailsTypeAdapter
import ru.tinkoff.mcp.domain.card.CardBrandInfo
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

@JsonAdapter(PaymentDetailsTypeAdapter::class)
data class PaymentDetails(
        val payerFullName: Name,
        var status: PaymentStatus,
        val commission: MoneyAmount? = null,
        val maskedCardNumber: String? = null,
        val cardBrandInfo: CardBrandInfo? = null) : Serializable {

    /**
     * Construction fails when payerFullName.isValid() is false, or with IllegalArgumentException
     * when a card number without any asterisk is given; a null card number passes.
     */
    init {
        require(payerFullName.isValid())
        if (maskedCardNumber != null && !maskedCardNumber.contains("*")) {
            throw IllegalArgumentException("Trying to save unmasked card number")
        }
    }
}

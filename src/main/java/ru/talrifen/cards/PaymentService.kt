/*
 * Declares the payment operations for fines: file downloads, commission, details, emailed
 * receipts, paying and confirming. Each payment is identified by a PaymentIdentity, and money
 * comes from a CardSource.
 */
package ru.talrifen.cards

import java.io.File
import ru.tinkoff.mcp.domain.card.CardBrandInfo
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.Commission
import ru.tinkoff.mcp.domain.fine.payment.PaymentDetails
import ru.tinkoff.mcp.domain.fine.payment.PaymentResult

interface PaymentService {

    fun downloadPaymentOrder(request: PaymentIdentity, destFile: File)

    fun downloadPaymentReceipt(request: PaymentIdentity, destFile: File)

    fun calculateCommission(fines: List<Fine>, paymentWay: CardSource, payerName: Name?): Commission

    fun getPaymentDetails(request: PaymentIdentity): PaymentDetails

    fun sendReceipt(requests: List<PaymentIdentity>, email: String)

    /**
     * Returns one PaymentResult per fine, keyed by the Fine.
     */
    fun payFines(namePayer: Name, fines: List<Fine>, paymentWay: CardSource, userPaymentId: String): Map<Fine, PaymentResult>

    fun confirmPayment(fines: List<Fine>, confirmation: Confirmation, confirmValue: String, userPaymentId: String): Map<Fine, PaymentResult>

    /**
     * A payment id alone, the id with payer name and uin, or the id with a hash.
     */
    sealed class PaymentIdentity(val paymentId: String) {
        class ById(paymentId: String) : PaymentIdentity(paymentId)
        class WithPayer(
            paymentId: String,
            val payerName: Name,
            val uin: String
        ) : PaymentIdentity(paymentId) {
            /**
             * Constructing WithPayer throws IllegalArgumentException when payerName.isValid()
             * returns false.
             */
            init {
                require(payerName.isValid())
            }
        }

        class WithHash(
            paymentId: String,
            val paymentHash: String
        ) : PaymentIdentity(paymentId)
    }

    /**
     * A saved card with an optional security code, a Google Pay token, a bare card number, or full
     * card details with a flag for attaching the card.
     */
    sealed class CardSource {
        data class SavedCard(
            val id: String,
            val value: String,
            val brandInfo: CardBrandInfo,
            val securityCode: String?
        ) : CardSource()

        data class GooglePay(
            val googlePayToken: String
        ) : CardSource()

        data class PartCard(val number: String) : CardSource()

        data class Card(
            val number: String,
            val expireDate: String,
            val securityCode: String,
            val needAttachCard: Boolean
        ) : CardSource()
    }
}

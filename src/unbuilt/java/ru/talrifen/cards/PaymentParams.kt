package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.CardBrandInfo
import ru.tinkoff.mcp.domain.document.Name

interface PaymentParams {
    /**
     * Each variant carries the payment id plus whatever extra identifies it.
     */
    sealed class PaymentIdentity(val paymentId: String) {
        class ById(paymentId: String) : PaymentIdentity(paymentId)
        class WithPayer(
            paymentId: String,
            val payerName: Name,
            val uin: String
        ) : PaymentIdentity(paymentId) {
            init {
                // Construction throws IllegalArgumentException if the payer name is not valid.
                require(payerName.isValid())
            }
        }

        class WithHash(
            paymentId: String,
            val paymentHash: String
        ) : PaymentIdentity(paymentId)
    }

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

        /**
         * Holds only a card number, without expiry date or security code.
         */
        data class PartCard(val number: String) : CardSource()

        /**
         * needAttachCard says whether the entered card should be attached after payment.
         */
        data class Card(
            val number: String,
            val expireDate: String,
            val securityCode: String,
            val needAttachCard: Boolean
        ) : CardSource()
    }
}

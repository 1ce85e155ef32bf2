/*
 * Fixed set of four offer values; a when over it must cover each.
 */
package ru.tinkoff.mcp.domain.fine.payment.offer

enum class PaymentOffer {
    SIGN_UP,
    GO_ABROAD,
    ORDER_TINKOFF_CARD,
    TINKOFF_DRIVE_CARD
}

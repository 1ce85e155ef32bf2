/*
 * Immutable value holder for a payment card's brand and display details. Every property has a
 * default, so callers can set only the fields they know.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.CardBrandInfo
import ru.tinkoff.mcp.domain.card.PaymentSystem

data class CardBrandData(
    val paymentSystem: PaymentSystem = PaymentSystem.UNKNOWN,
    val isDefault: Boolean = false,
    val label: String? = null,
    val logo: ByteArray? = null,
    val brandInfo: CardBrandInfo? = null,
    val isBlocked: Boolean = false,
    val isGooglePay: Boolean = false,
    val isTinkoffCard: Boolean = false,
    val lastNumbers: String? = null
)

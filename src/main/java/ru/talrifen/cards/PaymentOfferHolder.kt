/*
 * Abstract base that gives each subclass one fixed PaymentOffer reference.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer

abstract class PaymentOfferHolder(val offer: PaymentOffer)

/*
 * Wraps a PaymentOffer in a PaymentOfferHolder subtype that adds nothing.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer

class OfferWithFines(offer: PaymentOffer) : PaymentOfferHolder(offer)

/*
 * Another PaymentOfferHolder subtype, set apart from OfferWithFines only by type.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer

class OfferWithoutFines(offer: PaymentOffer) : PaymentOfferHolder(offer)

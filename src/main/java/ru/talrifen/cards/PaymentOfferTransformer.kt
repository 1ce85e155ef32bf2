package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer

/**
 * Turns a payment offer into what the payment result screen shows: the sign-up offer goes with the
 * fines, the other offers without them.
 */
class PaymentOfferTransformer {

    fun transform(offer: PaymentOffer): PaymentOfferHolder = when (offer) {
        // Only SIGN_UP maps to OfferWithFines; any new enum value falls to the else branch.
        PaymentOffer.SIGN_UP -> OfferWithFines(offer)
        else -> OfferWithoutFines(offer)
    }
}

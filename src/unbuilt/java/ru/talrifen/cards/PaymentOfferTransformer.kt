package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer

/**
 * Turns an offer into what the result screen shows: the sign-up offer goes with the fines, the
 * others stand alone.
 */
class PaymentOfferTransformer {

    fun transform(offer: PaymentOffer): Any =
        if (offer == PaymentOffer.SIGN_UP) OfferWithFines(offer) else OfferWithoutFines(offer)
}

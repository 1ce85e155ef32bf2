/*
 * Receives either a payment offer or a request to start loading fines, each paired with whether
 * the payment succeeded.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer

interface PaymentOfferCallback {
    fun obtainOffer(offer: PaymentOffer, isPaymentSuccessful: Boolean)

    fun startLoadingFines(isPaymentSuccessful: Boolean)
}

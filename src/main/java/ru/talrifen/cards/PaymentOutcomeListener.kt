/*
 * Callback pair for the end of a payment. Success carries the card number, an amount stream, the
 * commission and the card brand; failure carries the error with the same card details.
 */
package ru.talrifen.cards

import io.reactivex.Observable
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Gets the outcome of a finished payment together with the card it was paid by.
 */
interface PaymentOutcomeListener {

    fun onSuccess(result: Success)

    fun onError(result: Failure)

    class Success(
        val pan: String?,
        val amount: Observable<MoneyAmount>,
        val commission: MoneyAmount,
        val cardInfo: CardBrandData
    )

    class Failure(
        val error: Throwable,
        val pan: String?,
        val cardInfo: CardBrandData
    )
}

/*
 * Turns any error from a card data request into fallback brand data instead of failing. The error
 * is logged under the pay use case's class name, and the payment system and masked tail are
 * derived from the card number.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.card.PaymentSystem
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import io.reactivex.functions.Function

internal class CardDataErrorMapper(
    private val payUseCase: PayUseCaseImpl,
    private val cardNumber: String?
) : Function<Throwable, CardBrandData> {

    override fun apply(e: Throwable): CardBrandData {
        Logger.error(payUseCase.javaClass.name, "Failed to obtain card data", e)
        // When cardNumber is null, lastNumbers stays null.
        return CardBrandData(
            paymentSystem = PaymentSystem.fromCardNumber(cardNumber),
            lastNumbers = cardNumber?.let(AppUtils::formatMaskedCard)
        )
    }
}

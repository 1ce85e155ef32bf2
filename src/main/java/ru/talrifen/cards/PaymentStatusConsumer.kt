/*
 * Turns each received card brand into a payment outcome. It reads the pay use case's current
 * status. SUCCESS sends a Success with the email, total amount, total commission and card; ERROR
 * sends a Failure with the stored payment error. Either result goes to payerNameSource only if it
 * is non-null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import io.reactivex.functions.Consumer

class PaymentStatusConsumer<T>(
    val payUseCase: PayUseCaseImpl,
    val email: String?
) : Consumer<CardBrandData> {

    override fun accept(cardInfo: CardBrandData) {
        val payUseCase = this.payUseCase
        val email = this.email
        // Only SUCCESS and ERROR are handled. Any other status throws, so this consumer must only
        // run after the payment has finished.
        when(payUseCase.observePayStatus()) {
            PayUseCase.PayStatus.SUCCESS -> {
                payUseCase.payerNameSource?.let {
                    it.onSuccess(
                        PaymentOutcomeListener.Success(
                            email,
                            payUseCase.calculateTotalAmount(),
                            payUseCase.calculateTotalCommission(),
                            cardInfo
                        )
                    )
                }
            }
            // The !! on state.paymentError throws if the status is ERROR but no error was stored.
            PayUseCase.PayStatus.ERROR -> {
                payUseCase.payerNameSource?.let {
                    it.onError(
                        PaymentOutcomeListener.Failure(
                            payUseCase.state.paymentError!!,
                            email,
                            cardInfo
                        )
                    )
                }
            }
            else -> throw IllegalStateException("Invalid pay use case status: ${payUseCase.observePayStatus()}")
        }
    }
}

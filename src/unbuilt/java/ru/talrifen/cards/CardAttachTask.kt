package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl

/**
 * Runs one of two actions on a PayUseCaseImpl chosen by type: 0 attaches the entered card for an
 * authorised user, and 1 notifies the payment success listener; any other type throws
 * NullPointerException.
 */
class CardAttachTask(val type: Int, private val target: Any?) : Action2 {

    override fun run() {
        when (type) {
            0 -> {
                val card = target as PayUseCaseImpl
                // Anonymous users stop here with IllegalStateException before the card service is
                // called.
                if (!card.securityUseCase.isAuthorized(false)) {
                    throw IllegalStateException("Anonymous user can't attach cards".toString())
                }
                // A null enteredCard or a null number, expiry or code throws NullPointerException
                // before addCard runs; the service result is saved as is.
                card.cardRepository.saveCard(
                    card.cardService.addCard(
                        card.state.enteredCard?.number!!,
                        card.state.enteredCard?.expirationDate!!,
                        card.state.enteredCard?.securityCode!!
                    )
                )
            }
            1 -> {
                val card = target as PayUseCaseImpl
                val onPaymentSuccessListener = card.paymentSettings
                // Does nothing when paymentSettings is null.
                onPaymentSuccessListener?.onSuccess()
            }
            else -> {
                throw NullPointerException()
            }
        }

    }
}

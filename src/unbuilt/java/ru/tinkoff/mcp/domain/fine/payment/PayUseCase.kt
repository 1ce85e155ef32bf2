package ru.tinkoff.mcp.domain.fine.payment

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.StatefulComponent
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardRequisites

interface PayUseCase : StatefulComponent {

    data class CurrentCard(
        val selectedCard: Card? = null,
        val enteredCard: CardRequisites? = null,
        val googlePayToken: String? = null) {

        /**
         * Three-way xor is also true when all three are set, so it does not strictly require
         * exactly one source.
         */
        init {
            AppUtils.check(
                (selectedCard != null) xor (enteredCard != null) xor (googlePayToken != null))
        }
    }

    data class ReadyForPayStatus(
        val isReady: Boolean,
        val isPayerNameInputRequired: Boolean = false,
        val isPayerNameNeedConfirm: Boolean = false,
        val isEmailInputRequired: Boolean = false,
        val isCardInputRequired: Boolean = false,
        val isCommissionStateInvalid: Boolean = false) {

        /**
         * Ready must be false whenever any input is required, and true when none is; the
         * commission flag is not part of this rule.
         */
        init {
            AppUtils.check(isReady xor (isPayerNameInputRequired || isPayerNameNeedConfirm
                || isEmailInputRequired || isCardInputRequired))
        }

        companion object Factory {

            fun createReady() = ReadyForPayStatus(isReady = true)

            /**
             * Always builds a not-ready status, so at least one flag must be true or the init
             * check fails.
             */
            fun createNotReady(
                isPayerNameInputRequired: Boolean,
                isPayerNameNeedConfirm: Boolean,
                isEmailInputRequired: Boolean,
                isCardInputRequired: Boolean) = ReadyForPayStatus(isReady = false,
                isPayerNameInputRequired = isPayerNameInputRequired,
                isPayerNameNeedConfirm = isPayerNameNeedConfirm,
                isEmailInputRequired = isEmailInputRequired,
                isCardInputRequired = isCardInputRequired)
        }
    }

    enum class SetScannedCardResult {
        SUCCESS,
        SCANNED_CARD_INCORRECT
    }

    enum class PayStatus  {
        UNPAID, //не оплачен
        ERROR, // ошибка
        SUCCESS
    }

}

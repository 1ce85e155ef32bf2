/*
 * Declares the contract for paying fines. It covers saving and restoring state, initialization
 * with a list of fines, and input of payer name, card and receipt email, followed by commission
 * calculation and payment. Inputs are pushed through setters that return Completable or Single,
 * and results come back through the observe methods as streams. Nested types describe the chosen
 * payment source, readiness to pay, and the outcomes of card scanning and payment.
 */
package ru.tinkoff.mcp.domain.fine.payment

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.AutoPaymentListener
import ru.talrifen.cards.FinesView
import ru.talrifen.cards.Optional
import ru.talrifen.cards.PaymentListener
import ru.talrifen.cards.StatefulComponent
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardRequisites
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

interface PayUseCase : StatefulComponent {

    var paymentListener: PaymentListener?

    var view: FinesView?

    var autoPaymentListener: AutoPaymentListener?

    val isAutoPaymentRequiredSubject: Observable<Boolean>

    /**
     * currentState and restoreState work as a pair to save and bring back progress; restoreState
     * accepts null.
     */
    fun currentState(): State

    fun restoreState(state: State?)

    fun initialize(fines: List<Fine>, isAutoPaymentRequired: Boolean, isAutoSendReceiptEmailRequired: Boolean): Completable

    fun observeFines(): Observable<List<Fine>>

    fun observePayerName(): Observable<Optional<Name>>

    fun observePayerFirstNameValidation(): Observable<Validation>

    fun observePayerLastNameValidation(): Observable<Validation>

    fun observePayerPatronymicValidation(): Observable<Validation>

    fun observeNameValidation(): Observable<Validation>

    fun setPayerName(lastName: String?, firstName: String?, patronymic: String?): Completable

    fun clearNeedConfirmName(): Completable

    fun observeCard(): Observable<Optional<CurrentCard>>

    fun setExpiryDate(expiryDate: String): Completable

    fun setSecurityCode(securityCode: String): Completable

    fun setCardNumber(cardNumber: String): Completable

    fun setGooglePayToken(token: String): Completable

    fun setScannedCard(cardNumber: String?, expiry: String?): Single<SetScannedCardResult>

    fun observeCardValidation(): Observable<Validation>

    fun observePayState(): Observable<ReadyForPayStatus>

    fun observeCommissionState(): Observable<CommissionState>

    fun observeReceiptEmail(): Observable<Optional<String>>

    fun sendReceiptToEmail(email: String): Completable

    fun observeAutoSendReceiptEmailRequired(): Observable<Boolean>

    fun observeReceiptEmailValidation(): Observable<Validation>

    fun observeCardLoading(): Observable<Boolean>

    fun observeAvailableCards(): Flowable<List<Card>>

    fun observePayStatus(): PayStatus

    fun calculateTotalAmount(): Observable<MoneyAmount>

    fun calculateCommission()

    fun pay(skipFailedFines: Boolean)

    fun payWithConfirm(value: String)

    fun clearPaymentInProgress()

    data class CurrentCard(
        val selectedCard: Card? = null,
        val enteredCard: CardRequisites? = null,
        val googlePayToken: String? = null) {

        // The chained xor holds when exactly one of saved card, entered requisites or Google Pay
        // token is set, for example only a token. Two sources, such as a card and a token, fail
        // it, and so does none.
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
         * isReady must be the opposite of needing input. true requires all four input flags false,
         * and false requires at least one of them. isCommissionStateInvalid is not part of the
         * condition, so it alone cannot make a not-ready status valid.
         */
        init {
            AppUtils.check(isReady xor (isPayerNameInputRequired || isPayerNameNeedConfirm
                || isEmailInputRequired || isCardInputRequired))
        }

        companion object Factory {

            fun createReady() = ReadyForPayStatus(isReady = true)

            /**
             * isCommissionStateInvalid is left false here, so passing all four flags as false
             * fails the init condition.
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

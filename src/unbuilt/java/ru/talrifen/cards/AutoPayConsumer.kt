/*
 * On true, runs a one-shot automatic payment through the presenter's PayUseCaseImpl, and on false
 * does nothing. It checks that auto payment is required and that exactly one fine is selected,
 * then clears the flag. It then chains four Completables: payer-name validation, a step on
 * cardLoadingSubject, card validation started by triggerSubject, and a commission check. The chain
 * subscribes on the io scheduler, delivers on the use case's UI scheduler and is registered with
 * the use case's disposables.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer

internal class AutoPayConsumer<T>(private val presenter: PayPresenter) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        if (t) {
            val payUseCase = presenter.payUseCase3 as PayUseCaseImpl

            // A failed check throws IllegalStateException from accept before any state is changed.
            check(payUseCase.state.isAutoPaymentRequired)
            check(payUseCase.state.fines.count() == 1) {
                "Auto payment available only in single fine payment mode"
            }

            // The flag is cleared before subscribing, so a second true emission fails the first
            // check instead of starting another payment.
            payUseCase.state.isAutoPaymentRequired = false
            payUseCase.updateAutoPaymentRequired()
            val validationMaybe = payUseCase.observeNameValidation()
                    .firstOrError()
                    .filter(AutoPayFilters.payerNameValid)
                    .switchIfEmpty(Maybe.error(Exception("AutoPayment requires valid payer name")))
                    .flatMapCompletable(AutoPayCompletions.payerName)
            val cardMaybe = payUseCase.cardLoadingSubject.distinctUntilChanged().filter(NegatingPredicate.instance)
                    .firstOrError()
                    .flatMapCompletable(CompleteOnTrue)
            val triggerMaybe = payUseCase.triggerSubject
                    .firstElement()
                    .flatMapObservable(CardValidator(payUseCase))
                    .firstOrError()
                    .filter(AutoPayFilters.cardValid)
                    .switchIfEmpty(Maybe.error(Exception("AutoPayment requires valid card")))
                    .flatMapCompletable(AutoPayCompletions.card)
            val commissionMaybe = payUseCase.observeCommissionState()
                    .filter(CommissionFilters.loaded)
                    .firstElement()
                    .filter(CommissionFilters.valid)
                    .switchIfEmpty(Maybe.error(Exception("AutoPayment required valid commission")))
                    .flatMapCompletable(CommissionStateMapper)
            // andThen subscribes each step only after the previous one completes, so any error,
            // such as an invalid payer name, skips the remaining steps.
            val payMaybe = validationMaybe
                    .andThen(cardMaybe)
                    .andThen(triggerMaybe)
                    .andThen(commissionMaybe)
            payUseCase.addDisposable(payMaybe
                    .subscribeOn(Schedulers.io())
                    .observeOn(payUseCase.uiScheduler)
                    .doOnSubscribe(PaymentUpdateConsumer(payUseCase))
                    .subscribe(PayTimeoutRunnable(payUseCase), AutoPaymentErrorConsumer(payUseCase)))
        }
    }
}

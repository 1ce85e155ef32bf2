/*
 * Connects PayUseCase streams to the payment form view and drives the name and e-mail checks
 * before payment. On first attach it opens keyed subscriptions for each name field's validity, the
 * payer name and the auto-send e-mail requirement, and loads fines only when asked to. Work runs
 * on computation or io schedulers, and results that touch the view are moved to the Android main
 * thread. submit clears the name-confirmation flag, reads one pay state and runs the Completable
 * that ReadyForPayStatusMapper produces from it. handlePayState runs the name check first and only
 * then the e-mail step.
 */
package ru.tinkoff.mcp.payment

import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.EmptyResultMapper
import ru.talrifen.cards.FioPayFinesConsumer
import ru.talrifen.cards.FioEmailRequiredConsumer
import ru.talrifen.cards.FioNameValidationConsumer
import ru.talrifen.cards.FioPayFinesErrorConsumer
import ru.talrifen.cards.FioEmailRequiredErrorConsumer
import ru.talrifen.cards.FioNameErrorConsumer
import ru.talrifen.cards.FioPayValidationMapper
import ru.talrifen.cards.Logger
import io.reactivex.Observable
import ru.talrifen.cards.FioNameConsumer
import ru.talrifen.cards.PaymentFormView
import ru.talrifen.cards.ReadyForPayStatusMapper
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import ru.talrifen.cards.subscribeWithIgnoreResult
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase

/**
 * Validates the payer's name fields and the receipt e-mail before the payment screen is started.
 */
@InjectViewState
class FioPayPresenter(
    val payUseCase: PayUseCase,
    val uiAnalyticRepository: UiAnalyticRepository,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
) : BasePresenter<PaymentFormView>(deauthorizeUserUseCase) {

    /**
     * Registers payUseCase in the base presenter's children map under the key pay_use_case.
     */
    init {
        children["pay_use_case"] = payUseCase
    }

    /**
     * These per-field flags are the third source in subscribeOnNameValidation. They start false,
     * so an invalid field is reported only once its text is non-empty, until something pushes
     * true.
     */
    val lastNameInvalid = BehaviorSubject.createDefault(false)
    val firstNameInvalid = BehaviorSubject.createDefault(false)
    val patronymicInvalid = BehaviorSubject.createDefault(false)
    /**
     * Starts false and is set to true by completePayerNameCorrection.
     */
    val payerNameCorrected = BehaviorSubject.createDefault(false)

    override fun applyFirstAttach(took: Boolean) {
        super.applyFirstAttach(took)
        // Each field has its own key. combineLatest waits for all three sources, and the
        // BehaviorSubject flag supplies its value at once.
        subscribeOnNameValidation(
            payUseCase.observePayerLastNameValidation(),
            lastNameInvalid,
            { name -> name.lastName },
            { enabled -> viewState.setLastNameError(enabled) },
            "subscribeOnLastNameValidation",
        )
        subscribeOnNameValidation(
            payUseCase.observePayerFirstNameValidation(),
            firstNameInvalid,
            { name -> name.firstName },
            { enabled -> viewState.setFirstNameError(enabled) },
            "subscribeOnFirstNameValidation",
        )
        subscribeOnNameValidation(
            payUseCase.observePayerPatronymicValidation(),
            patronymicInvalid,
            { name -> name.patronymic },
            { enabled -> viewState.setPatronymicError(enabled) },
            "subscribeOnPatronymicValidation",
        )
        // The 250 ms debounce collapses bursts of name emissions into the last one. For example,
        // emissions at 0, 100 and 200 ms give one delivery at about 450 ms.
        subscriptions.replace(
            "subscribeOnPayerNameUntilUserBeginTyping",
            payUseCase.observePayerName()
                .debounce(250L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FioNameConsumer(this), FioNameErrorConsumer(this))
        )
        subscriptions.replace(
            "subscribeOnAutoSendEmail",
            payUseCase.observeAutoSendReceiptEmailRequired()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FioEmailRequiredConsumer(this), FioEmailRequiredErrorConsumer(this))
        )
        // Fines are requested only when took is true. firstOrError keeps only the first emission
        // and fails if the stream completes empty. The disposable goes to addToDisposables rather
        // than to a keyed slot.
        if (took) {
            addToDisposables(
                payUseCase.observeFines()
                    .subscribeOn(Schedulers.computation())
                    .firstOrError()
                    .subscribe(FioPayFinesConsumer<Any>(this), FioPayFinesErrorConsumer(this))
            )
        }
    }

    /**
     * The send runs on io with its result ignored. A new call stored under the same key takes the
     * place of the previous one.
     */
    fun enterEmail(email: String) {
        subscriptions.replace(
            "enterEmail",
            payUseCase.sendReceiptToEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithIgnoreResult()
        )
    }

    /**
     * There is no observeOn here because nothing is delivered to the view.
     */
    fun enterPayerName(lastName: String?, firstName: String?, patronymic: String?) {
        subscriptions.replace(
            "enterPayerName",
            payUseCase.setPayerName(lastName, firstName, patronymic)
                .subscribeOn(Schedulers.io())
                .subscribeWithIgnoreResult()
        )
    }

    fun submit() {
        // clearNeedConfirmName must complete before the pay state is read, so the snapshot taken
        // by firstOrError reflects the cleared flag. The mapped value is then run as a
        // Completable.
        subscriptions.replace(
            "submit",
            payUseCase.clearNeedConfirmName()
                .andThen(payUseCase.observePayState().firstOrError())
                .map(ReadyForPayStatusMapper(this))
                .flatMapCompletable { it as Completable }
                .subscribeOn(Schedulers.io())
                .subscribeWithIgnoreResult()
        )
    }

    fun onBackClick() = clearDisposables()

    /**
     * Passes the collection from AppUtils.disposables() to AppUtils.dispose.
     */
    fun clearDisposables() {
        AppUtils.dispose(AppUtils.disposables())
    }

    /**
     * Both view-side effects run on the main thread after completion: the e-mail error is shown
     * and payerNameCorrected emits true.
     */
    fun completePayerNameCorrection(): Completable = Completable
        .complete().observeOn(AndroidSchedulers.mainThread())
        .doOnComplete {
            viewState.setEmailError(true)
            payerNameCorrected.onNext(true)
        }

    /**
     * Closes the view on the main thread once subscribed.
     */
    fun startPayScreenAction(): Completable = Completable
        .complete().observeOn(AndroidSchedulers.mainThread())
        .doOnComplete {
            viewState.close()
        }

    /**
     * Reports a field as invalid only once the payer name has text for it or a correction was requested.
     */
    fun subscribeOnNameValidation(
        validationSource: Observable<Validation>,
        flagSource: Observable<Boolean>,
        nameToText: (Name) -> String?,
        onResult: (Boolean) -> Unit,
        key: String,
    ) {
        // The map yields invalid AND (flag OR the field text is non-empty). For example, Invalid
        // with "" and false gives false, Invalid with "Iv" and false gives true, and Valid always
        // gives false. A null name.value counts as empty. Errors are logged and end that
        // subscription.
        val nameSource = payUseCase.observePayerName()
        subscriptions.replace(
            key,
            Observable.combineLatest(
                validationSource,
                nameSource,
                flagSource,
            ) { t1, t2, t3 -> Triple(t1, t2, t3) }
                .subscribeOn(Schedulers.computation())
                .map { (validation, name, corrected) ->
                    isInvalid(validation) && (corrected || !name.value?.let(nameToText)
                        .isNullOrEmpty())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BooleanConsumer(onResult),
                    Consumer { cause -> Logger.error(javaClass.name, "Failed to obtain payer name validation", cause) })
        )
    }

    /**
     * For a status that requires name input, this takes the first triple of the three validations,
     * tagged 0, 1 and 2 by FioPayValidationMapper. It hands the triple to
     * FioNameValidationConsumer on the main thread and then to EmptyResultMapper. Only after that
     * does it add the e-mail step when e-mail input is required.
     */
    fun handlePayState(readyForPayStatus: PayUseCase.ReadyForPayStatus): Completable =
        Single.just(readyForPayStatus).flatMapCompletable { status ->
            if (status.isPayerNameInputRequired) {
                Observable.combineLatest(
                    payUseCase.observePayerLastNameValidation()
                        .map(FioPayValidationMapper(0, this)),
                    payUseCase.observePayerFirstNameValidation()
                        .map(FioPayValidationMapper(1, this)),
                    payUseCase.observePayerPatronymicValidation()
                        .map(FioPayValidationMapper(2, this)),
                ) { t1, t2, t3 -> Triple(t1, t2, t3) }
                    .subscribeOn(Schedulers.computation())
                    .firstOrError()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(FioNameValidationConsumer(this))
                    .flatMapCompletable(EmptyResultMapper)
            } else {
                Completable.complete()
            }.andThen(
                if (status.isEmailInputRequired) {
                    completePayerNameCorrection()
                } else {
                    Completable.complete()
                }
            )
        }

    /**
     * Reference comparison, so only that exact Validation.Invalid instance counts as invalid.
     */
    fun isInvalid(validation: Validation) = validation === Validation.Invalid
}

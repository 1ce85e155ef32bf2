/*
 * Drives paying a set of fines. initialize loads the fines, the payer name and the receipt
 * settings, then picks a saved card in the background. Setters for the card number, expiry, CVC, a
 * scanned card or googlePayToken change the shared mutable StateImpl and push the changes into
 * serialized BehaviorSubjects that the UI observes. A combineLatest in init watches fines, card
 * and payer name, and recalculates the commission only when the card's bin or the fine list
 * changes. observePayState folds the card, name, commission and receipt-email streams into the
 * ready flag that pay and payWithConfirm require; payments run on threadScheduler, are turned into
 * Payment records, saved, and reported to FinesView on postExecutionThread, while failures are
 * routed by exception type.
 */
package ru.tinkoff.mcp.domain.fine.payment

import ru.talrifen.cards.FineAnalyticsTracker
import ru.talrifen.cards.AutoPaymentListener
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.ResultListener
import ru.talrifen.cards.PaymentOutcomeListener
import io.reactivex.subjects.BehaviorSubject
import ru.talrifen.cards.Callback
import ru.talrifen.cards.CardInfoUseCase
import ru.talrifen.cards.CardRepository
import ru.talrifen.cards.CardService
import ru.talrifen.cards.CardValidator
import ru.talrifen.cards.CardsUseCase
import io.reactivex.Completable
import ru.talrifen.cards.GetCurrentTimeUseCase
import io.reactivex.disposables.Disposable
import ru.talrifen.cards.ErrorLogger
import ru.talrifen.cards.Logger
import io.reactivex.functions.Action
import io.reactivex.functions.Function3
import io.reactivex.functions.Function
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineRepository
import ru.talrifen.cards.FineUpdater
import ru.talrifen.cards.FinesView
import io.reactivex.Flowable
import io.reactivex.Maybe
import ru.talrifen.cards.NameValidator
import io.reactivex.Observable
import ru.talrifen.cards.Optional
import ru.talrifen.cards.PayerNameUseCase
import ru.talrifen.cards.PaymentListener
import ru.talrifen.cards.PaymentRepository
import ru.talrifen.cards.PaymentService
import ru.talrifen.cards.PreferencesRepository
import ru.talrifen.cards.ReceiptUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.SearchFinesUseCase
import ru.talrifen.cards.SecurityUseCase
import io.reactivex.Single
import ru.talrifen.cards.SyncCardsUseCase
import ru.talrifen.cards.TextNormalizer
import ru.talrifen.cards.Util
import io.reactivex.schedulers.Schedulers
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardBin
import ru.tinkoff.mcp.domain.card.CardBrandInfo
import ru.tinkoff.mcp.domain.card.CardRequisites
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.WaitingConfirmationException
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import java.math.BigDecimal

/**
 * threadScheduler carries the blocking and service work, and postExecutionThread delivers results
 * to the view; the base class also owns the disposables that dispose clears.
 */
class PayUseCaseImpl(

  val gettingCardInfoUseCase: CardInfoUseCase,
  private val searchFinesUseCase: SearchFinesUseCase,
  private val syncCardsUseCase: SyncCardsUseCase,
  val cardsUseCase: CardsUseCase,
  private val getCurrentTimeUseCase: GetCurrentTimeUseCase,
  private val getPayerNameUseCase: PayerNameUseCase,

  private val paymentService: PaymentService,
  val securityUseCase: SecurityUseCase,
  private val analyticRepository: FineAnalyticsTracker,
  private val fineRepository: FineRepository,
  private val prefsRepository: PreferencesRepository,
  private val paymentRepository: PaymentRepository,
  val cardService: CardService,
  val cardRepository: CardRepository,
  val receiptUseCase: ReceiptUseCase,
  private val fineUpdater: FineUpdater?,
  private val errorReporter: ErrorReporter,

  threadScheduler: Scheduler,
  postExecutionThread: Scheduler

) : BaseUseCase(threadScheduler, postExecutionThread), PayUseCase {

  var callback: Callback? = null

  /**
   * Set by the pay screen. Every call on it is null-safe, so results that arrive while it is null
   * are dropped.
   */
  override var view: FinesView? = null

  override var autoPaymentListener: AutoPaymentListener? = null

  override var paymentListener: PaymentListener? = null

  var resultListener: ResultListener? = null

  var payerNameSource: PaymentOutcomeListener? = null

  /**
   * Holds the running commission request, so that a new calculation, cancelCommissionCalculation
   * or dispose can stop it.
   */
  private var commissionSubscription: Disposable? = null

  @Volatile
  var state = StateImpl()

  /**
   * Starts at Reset. It moves to CalculationInProgress, then to CalculationSuccess or
   * CalculationFailed as calculateCommission runs, and back to Reset when no valid card remains.
   * Serialized so onNext calls from worker and view threads are delivered one at a time.
   */
  val commissionEventsSubject =
    BehaviorSubject.createDefault<CommissionState>(CommissionState.Reset).toSerialized()
  /**
   * Last and first name start Invalid and patronymic starts Valid, so the name is not ready until
   * one is set, loaded or restored.
   */
  private val payerLastNameValidationSubject =
    BehaviorSubject.createDefault<Validation>(Validation.Invalid).toSerialized()
  private val payerFirstNameValidationSubject =
    BehaviorSubject.createDefault<Validation>(Validation.Invalid).toSerialized()
  private val payerPatronymicValidationSubject =
    BehaviorSubject.createDefault<Validation>(Validation.Valid).toSerialized()
  /**
   * Empty until initialize, setPayerName or restoreState publishes state.name.
   */
  private val payerNameSubject = BehaviorSubject.createDefault<Optional<Name>>(Optional.empty()).toSerialized()
  private val autoSendReceiptEmailRequiredSubject = BehaviorSubject.createDefault<Boolean>(false).toSerialized()
  /**
   * Empty until publishCard sees a selected card, entered requisites or a token.
   */
  private val cardSubject = BehaviorSubject.createDefault<Optional<PayUseCase.CurrentCard>>(Optional.empty()).toSerialized()
  /**
   * True while selectPriorityCard is loading; every outcome of that load sets it back to false.
   */
  val cardLoadingSubject = BehaviorSubject.createDefault<Boolean>(false).toSerialized()
  /**
   * Has no initial value. It emits once after each selectPriorityCard attempt, whatever the
   * result.
   */
  val triggerSubject = BehaviorSubject.create<Any>().toSerialized()
  private val cardValidationSubject = BehaviorSubject.createDefault<Validation>(Validation.Invalid).toSerialized()
  private val finesSubject = BehaviorSubject.createDefault<List<Fine>>(emptyList()).toSerialized()
  /**
   * Fines that the last GroupPayException reported as failed; pay with skipFailedFines leaves them
   * out.
   */
  val failedFinesSubject = BehaviorSubject.createDefault<List<Fine>>(emptyList()).toSerialized()
  private val autoPaymentRequiredSubject = BehaviorSubject.createDefault<Boolean>(false).toSerialized()

  override val isAutoPaymentRequiredSubject: Observable<Boolean>
    get() = autoPaymentRequiredSubject

  init {
    // Reacts to every change of fines, card or payer name. Each of the three subjects has a
    // default, so this fires at construction with no card and takes the reset branch.
    val cardSubscription = Observable.combineLatest(
      observeFines(),
      cardSubject.distinctUntilChanged(),
      observePayerName()
    ) { fines: List<Fine>, card: Optional<PayUseCase.CurrentCard>, payerName: Optional<Name> ->
      Triple(fines, card, payerName)
    }
      .subscribeOn(threadScheduler)
      .doOnNext {
        // Only a selected card or a valid entered number counts here. A googlePayToken alone
        // counts as no card, so setting one resets the commission.
        val isValidCard = hasValidCard()

        if (isValidCard) {
          // Fingerprint of the payment source, using the same precedence as calculateCommission:
          // the selected card's bin, else the entered card's bin, else the token, else 0. It is
          // compared with the value stored at the last calculation.
          val newDataHash =
            state.selectedCard?.bin?.hashCode()
                ?: state.enteredCard?.getBin()?.hashCode()
                ?: state.googlePayToken?.hashCode()
                ?: 0

          // Комиссия пересчитывается только при смене карты или списка штрафов
          if (state.lastCommissionSendDataHashCode != newDataHash ||
                  state.lastCommissionFines?.map { it.uin } != state.fines.map { it.uin }) {

            // A change of payer name re-runs this check but changes neither comparison, so it
            // never recalculates on its own.
            calculateCommission()
          }
        } else {
          // Clearing the stored fingerprint and fines makes the next valid card always start a
          // fresh calculation.
          cancelCommissionCalculation()

          state.lastCommissionSendDataHashCode = null
          state.lastCommissionFines = null
          state.commission = null
          commissionEventsSubject.onNext(CommissionState.Reset)
        }

      }
      .subscribe()

    // Registered with the base class so that dispose stops it.
    addDisposable(cardSubscription)
  }

  /**
   * Puts the receipt use case's snapshot into state first, so the returned object carries both.
   * The same StateImpl instance is returned, not a copy.
   */
  override fun currentState(): State {
    state.receiptUseCaseState = receiptUseCase.saveState()
    return state
  }

  /**
   * Any non-null State must be a StateImpl, or the cast throws ClassCastException. Receipt state
   * is restored before the subjects are republished, and every subject is then fed from the
   * restored values.
   */
  override fun restoreState(state: State?) {
    if (state == null) return
    this.state = state as StateImpl
    receiptUseCase.restoreState(this.state.receiptUseCaseState)

    updateAutoPaymentRequired()
    publishFines()

    failedFinesSubject.onNext(this.state.failedFines ?: emptyList())

    autoSendReceiptEmailRequiredSubject.onNext(this.state.isAutoSendReceiptEmailRequired)

    publishPayerName()
    updatePayerNameValidation()

    publishCard()
    updateCardValidation()

    // A restored commission is re-emitted as a success. Without one, the fingerprint and fines are
    // cleared so that the init subscription recalculates on its next emission.
    val commission = this.state.commission
    if (commission != null) {
      commissionEventsSubject.onNext(CommissionState.CalculationSuccess(commission))
    } else {
      this.state.lastCommissionSendDataHashCode = null
      this.state.lastCommissionFines = null
    }
  }

  override fun observeFines(): Observable<List<Fine>> 
  = finesSubject.distinctUntilChanged()

  override fun observePayerName(): Observable<Optional<Name>> 
  = payerNameSubject.distinctUntilChanged()

  override fun observePayerFirstNameValidation(): Observable<Validation> 
  = payerFirstNameValidationSubject.distinctUntilChanged()

  override fun observePayerLastNameValidation(): Observable<Validation> 
  = payerLastNameValidationSubject.distinctUntilChanged()

  override fun observePayerPatronymicValidation(): Observable<Validation> 
  = payerPatronymicValidationSubject.distinctUntilChanged()

  /**
   * Valid only when all three parts are Valid. For example, a valid last and first name with an
   * invalid patronymic gives Invalid.
   */
  override fun observeNameValidation(): Observable<Validation> =
      Observable
          .combineLatest(
              observePayerLastNameValidation(),
              observePayerFirstNameValidation(),
              observePayerPatronymicValidation()
          ) { lastNameValidation: Validation, firstNameValidation: Validation, middleNameValidation: Validation ->
            if (middleNameValidation == Validation.Valid
                    && firstNameValidation == Validation.Valid
                    && lastNameValidation == Validation.Valid) {
              Validation.Valid
            } else {
              Validation.Invalid
            }
          }
          .distinctUntilChanged()

  /**
   * Each part goes through TextNormalizer. When the resulting Name reports isEmpty, state.name
   * becomes null, so observers get an empty Optional and the validations are recomputed from null
   * parts.
   */
  override fun setPayerName(lastName: String?, firstName: String?, patronymic: String?)
      = Completable.fromAction {
        val payerName = Name(
            lastN = TextNormalizer.normalize(lastName),
            firstN = TextNormalizer.normalize(firstName),
            patronymicN = TextNormalizer.normalize(patronymic)
        )

          state.name = if (payerName.isEmpty()) null else payerName

          publishPayerName()
          updatePayerNameValidation()
      }

  /**
   * Only clears the flag that initialize sets for a name guessed from the fines. observePayState
   * reads the flag straight from state, so readiness changes only on the next emission of its
   * sources.
   */
  override fun clearNeedConfirmName()
      = Completable.fromAction {
          state.needConfirmName = false
      }

  override fun observeCard(): Observable<Optional<PayUseCase.CurrentCard>> 
  = cardSubject.distinctUntilChanged()

  /**
   * Creates the entered requisites on first input and otherwise copies them with the new expiry.
   * resetCardSelection then drops any selected card and googlePayToken, so the typed requisites
   * take over.
   */
  override fun setExpiryDate(expiryDate: String)
      = Completable.fromCallable {
        with(state) {
          val card = enteredCard

          this.enteredCard =
              if (card == null) {
                CardRequisites(expirationDate = expiryDate)
              } else {
                card.copy(expirationDate = expiryDate)
              }
        }

        resetCardSelection()
      }

  /**
   * Unlike setCardNumber and setExpiryDate, this keeps a selected card that requires a CVC,
   * because that card's validity then depends on this code through selectedCardValid. It also
   * leaves googlePayToken as it is.
   */
  override fun setSecurityCode(securityCode: String)
      = Completable
          .fromCallable {
            // Выбранная карта, не требующая CVC, сбрасывается при вводе кода
            state.selectedCard?.let {
              if (!it.cvcConfirmRequired) {
                state.selectedCard = null
              }
            }

            state.enteredCard =
                state.enteredCard?.copy(securityCode = securityCode)
                    ?: CardRequisites(
                        securityCode = securityCode
                    )

            publishNewCardState()
          }

  override fun setCardNumber(cardNumber: String)
      = Completable
          .fromCallable {
            with(state) {
              enteredCard =
                  enteredCard?.copy(number = cardNumber)
                      ?: CardRequisites(
                          number = cardNumber
                      )
            }

            resetCardSelection()
          }

  /**
   * The token replaces any entered or selected card, so hasValidCard becomes false and the init
   * subscription resets the commission. observePayState accepts the token in place of a valid
   * card.
   */
  override fun setGooglePayToken(token: String)
      = Completable
          .fromAction {
            state.googlePayToken = token
            state.enteredCard = null
            state.selectedCard = null

            publishCard()
          }

  /**
   * The Maybe completes empty when getPriorityCard returns null, and doOnComplete then clears the
   * loading flag. On success selectCard clears it without tracking analytics, and on error
   * handleCardLoadFailure clears it. The card is discarded after selection, and triggerSubject
   * fires in every case.
   */
  fun selectPriorityCard(): Completable
      = Maybe
          .fromCallable(::getPriorityCard)
          .doOnSubscribe { cardLoadingSubject.onNext(true) }
          .doOnComplete { cardLoadingSubject.onNext(false) }
          .doOnSuccess { card -> selectCard(card!!, hasSecureData = false) }
          .doOnError { handleCardLoadFailure(it) }
          .flatMapCompletable { Completable.complete() }
          .doFinally { triggerSubject.onNext(Any()) }

  /**
   * require throws IllegalArgumentException for a bad number or expiry, and state is left
   * untouched. onErrorResumeNext logs the error and turns it into SCANNED_CARD_INCORRECT, so
   * callers always get a result rather than an error.
   */
  override fun setScannedCard(cardNumber: String?, expiry: String?) =
      Completable
          .fromCallable { 
            require(CardValidator.validateNumber(cardNumber))
            require(CardValidator.validateExpirationDate(expiry))

            state.enteredCard = CardRequisites(cardNumber, expiry, null)
            resetCardSelection()
          }
          .toSingleDefault(PayUseCase.SetScannedCardResult.SUCCESS)
          .doOnError { ErrorLogger.error(this::class.java.name, "Failed to set scanned card", it) }
          .onErrorResumeNext(Single.just(PayUseCase.SetScannedCardResult.SCANNED_CARD_INCORRECT))

  override fun observeCardValidation(): Observable<Validation> 
  = cardValidationSubject.distinctUntilChanged()

  /**
   * combineLatest emits only once all five sources have a value. The CommissionState value is
   * ignored; it is included so that every commission event re-evaluates readiness.
   */
  override fun observePayState(): Observable<PayUseCase.ReadyForPayStatus> =
      Observable.combineLatest(
        observeCardValidation(),
        observeNameValidation(),
        observeCommissionState(),
        observeAutoSendReceiptEmailRequired(),
        observeReceiptEmailValidation()
      ) { cardValidation: Validation,
          nameValidation: Validation,
          _: CommissionState,
          autoSendReceiptEmailRequired: Boolean,
          receiptEmailValidation: Validation ->
            val hasValidCard = cardValidation == Validation.Valid
            val hasValidName = nameValidation == Validation.Valid
            // googlePayToken and needConfirmName are read from state, not from a stream, so a
            // change to either is seen only when one of the five sources emits.
            val hasGooglePayToken = state.googlePayToken != null

            val needConfirmName = state.needConfirmName
            // The email matters only when auto-send is required. Auto-send off with an invalid
            // email still gives true.
            val hasValidEmail = !(autoSendReceiptEmailRequired && receiptEmailValidation != Validation.Valid)

            // Example: a token, no card, a valid name, no pending confirmation and auto-send off
            // gives ready even though cardValidation is Invalid.
            val isReadyForPay = (hasValidCard || hasGooglePayToken)
                && hasValidName
                && !needConfirmName
                && hasValidEmail

            if (isReadyForPay) {
              PayUseCase.ReadyForPayStatus.createReady()
            } else {
              // The flags are passed in order: invalid name, name awaiting confirmation, invalid
              // email, invalid card.
              PayUseCase.ReadyForPayStatus.createNotReady(
                  !hasValidName,
                  needConfirmName,
                  !hasValidEmail,
                  !hasValidCard
              )
            }
      }

  override fun observeCommissionState(): Observable<CommissionState> 
  = commissionEventsSubject.distinctUntilChanged()

  override fun observeReceiptEmail() = receiptUseCase.observeEmail()

  override fun sendReceiptToEmail(email: String) = receiptUseCase.enterEmail(email)

  override fun observeAutoSendReceiptEmailRequired(): Observable<Boolean> 
  = autoSendReceiptEmailRequiredSubject.distinctUntilChanged()

  override fun observeReceiptEmailValidation() = receiptUseCase.observeEmailValidation()

  override fun observeCardLoading(): Observable<Boolean> 
  = cardLoadingSubject.distinctUntilChanged()

  /**
   * Takes the first list from observeAvailableCards, which is empty when the user is not
   * authorized.
   */
  fun getSavedCards(): Single<List<Card>> = observeAvailableCards().firstOrError()

  /**
   * Reads local cards only. The authorization check runs on each emitted list and replaces it with
   * an empty list when the user is not authorized.
   */
  override fun observeAvailableCards(): Flowable<List<Card>>
      = cardsUseCase
          .getCardsLocal(false)
          .map { cards -> if (!securityUseCase.isAuthorized(false)) emptyList() else cards }

  /**
   * result is checked before paymentError, so a stored success reports SUCCESS whatever error is
   * also present.
   */
  override fun observePayStatus(): PayUseCase.PayStatus =
      when {
        state.result != null -> PayUseCase.PayStatus.SUCCESS
        state.paymentError != null -> PayUseCase.PayStatus.ERROR
        else -> PayUseCase.PayStatus.UNPAID
      }

  /**
   * Recomputed on each fines emission; an empty list gives zero. Example: fines of 500 and 250.50
   * give 750.50 in the default currency.
   */
  override fun calculateTotalAmount(): Observable<MoneyAmount>
      = observeFines()
          .map { fines ->
            MoneyAmount(
                fines.fold(BigDecimal.ZERO) { total, fine -> total + fine.amount.value },
                Currency.defaultCurrency)
          }

  /**
   * Requires a stored result, or the !! throws. handlePaymentSuccess calls it only after setting
   * state.result.
   */
  fun calculateTotalAmountPaid(): MoneyAmount {
    val amount = state.result!!.values
        .fold(BigDecimal.ZERO) { total, payment -> total + payment.amount.value }
    return MoneyAmount(amount, Currency.defaultCurrency)
  }

  /**
   * Also needs details and a commission on every payment; transformPayment always fills both.
   */
  fun calculateTotalCommission(): MoneyAmount {
    val commission = state.result!!.values
        .fold(BigDecimal.ZERO) { total, payment ->
          total + payment.details!!.commission!!.value
        }
    return MoneyAmount(commission, Currency.defaultCurrency)
  }

  /**
   * Besides the base disposables, this cancels the commission request and disposes the child use
   * cases.
   */
  override fun dispose() {
    super.dispose()

    commissionSubscription?.dispose()

    searchFinesUseCase.dispose()
    gettingCardInfoUseCase.dispose()
    syncCardsUseCase.dispose()
    cardsUseCase.dispose()
    getCurrentTimeUseCase.dispose()
  }

  /**
   * Runs whenever typed requisites change: it drops the selected card and the token, then
   * republishes the card and its validation.
   */
  private fun resetCardSelection() {
    state.selectedCard = null
    state.googlePayToken = null

    publishNewCardState()
  }

  /**
   * Throws IllegalStateException without a valid card. It cancels any running request, clears the
   * old commission and records the fingerprint and fines that the init subscription compares
   * against, all before the new request starts.
   */
  override fun calculateCommission() {
    check(hasValidCard())

    cancelCommissionCalculation()

    state.commission = null

    val sendDataHashCode =
        state.selectedCard?.bin?.hashCode()
            ?: state.enteredCard?.getBin()?.hashCode()
            ?: state.googlePayToken?.hashCode()
            ?: 0

    state.lastCommissionSendDataHashCode = sendDataHashCode
    state.lastCommissionFines = state.fines

    commissionSubscription =
        Single
            .fromCallable {
              // paymentParams can throw IllegalStateException here; that error reaches
              // handleCommissionCalculationFailure.
              val cardSource = paymentParams
              paymentService.calculateCommission(state.fines, cardSource, state.name)
            }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe { commissionEventsSubject.onNext(CommissionState.CalculationInProgress) }
            .subscribe(
                {
                  // Runs on postExecutionThread. The value is kept in state so that restoreState
                  // can re-emit it.
                  state.commission = it
                  commissionEventsSubject.onNext(CommissionState.CalculationSuccess(commission = it))
                },
                { e -> handleCommissionCalculationFailure(e) })
  }

  /**
   * Clearing the fingerprint and fines lets the next emission of fines, card or name retry the
   * calculation instead of skipping it as unchanged.
   */
  fun handleCommissionCalculationFailure(e: Throwable) {
    ErrorLogger.error(PayUseCaseImpl::class.java.name, "Failed to calculate commission", e)

    state.commission = null
    state.lastCommissionSendDataHashCode = null
    state.lastCommissionFines = null

    commissionEventsSubject.onNext(CommissionState.CalculationFailed(e))
  }

  fun cancelCommissionCalculation() {
    commissionSubscription?.dispose()
    commissionSubscription = null
  }

  /**
   * Looser than card validation: a selected card counts even while it still needs a CVC, and an
   * entered card needs only a valid number. This is the test for computing a commission, not for
   * paying.
   */
  fun hasValidCard(): Boolean =
      state.selectedCard != null
          || state.enteredCard?.isNumberValid() == true

  /**
   * Precedence is selected card, then entered requisites, then googlePayToken. With none of them
   * set, it publishes Optional(null).
   */
  fun publishCard() {
    val currentCard = state.selectedCard
        ?.let { PayUseCase.CurrentCard(selectedCard = it) }
        ?: state.enteredCard?.let { PayUseCase.CurrentCard(enteredCard = it) }
        ?: state.googlePayToken?.let { PayUseCase.CurrentCard(googlePayToken = it) }

    cardSubject.onNext(Optional(currentCard))
  }

  fun publishNewCardState() {
    publishCard()
    updateCardValidation()
  }

  /**
   * hasSecureData only controls tracking of the card tail. Any entered requisites, including a
   * typed CVC, are discarded, while googlePayToken is kept.
   */
  fun selectCard(card: Card, hasSecureData: Boolean) {
    if (hasSecureData) {
      Util.cardNumberTail(card.value)?.let { analyticRepository.trackPayCardChanged(it) }
    }

    state.enteredCard = null
    state.selectedCard = card

    cardLoadingSubject.onNext(false)

    publishCard()
    updateCardValidation()
  }

  /**
   * The card and its validation are republished from whatever state already holds, so the form
   * stays consistent after a failed load.
   */
  fun handleCardLoadFailure(e: Throwable) {
    ErrorLogger.error(this::class.java.name, "Failed to load card", e)

    cardLoadingSubject.onNext(false)

    publishCard()
    updateCardValidation()
  }

  /**
   * Example: a selected card with cvcConfirmRequired and no valid entered code is Invalid. The
   * same card becomes Valid once a valid code is typed.
   */
  fun updateCardValidation() {
    cardValidationSubject.onNext(
        Validation.fromBoolean(state.selectedCardValid || state.enteredCard?.isValid() == true)
    )
  }

  fun publishFines() {
    finesSubject.onNext(state.fines)
  }

  /**
   * Publishes a new Name built from the stored parts, or an empty Optional when no name is set.
   */
  private fun publishPayerName() {
    val payerName = state.name

    payerNameSubject.onNext(
        Optional(payerName?.let { Name(it.lastName, it.firstName, it.patronymic) })
    )
  }

  /**
   * Each part is checked by its own NameValidator method and pushed to its own subject;
   * observeNameValidation combines the three.
   */
  private fun updatePayerNameValidation() {
    val payerName = state.name

    val lastNameValidation = NameValidator.isValidPersonName(payerName?.lastName)
    val firstNameValidation = NameValidator.isValidName(payerName?.firstName)
    val middleNameValidation = NameValidator.isEmptyOrValidName(payerName?.patronymic)

    payerLastNameValidationSubject.onNext(Validation.fromBoolean(lastNameValidation))
    payerFirstNameValidationSubject.onNext(Validation.fromBoolean(firstNameValidation))
    payerPatronymicValidationSubject.onNext(Validation.fromBoolean(middleNameValidation))
  }

  fun updateAutoPaymentRequired() {
    autoPaymentRequiredSubject.onNext(state.isAutoPaymentRequired)
  }

  fun updateAutoSendReceiptEmailRequired() {
    autoSendReceiptEmailRequiredSubject.onNext(state.isAutoSendReceiptEmailRequired)
  }

  /**
   * Gives each payment attempt a new id. initialize, a success, and every failure except
   * WaitingConfirmationException renew it, so payWithConfirm sends the id of the attempt it
   * confirms.
   */
  fun updateSessionNumber() {
    state.userPaymentId = System.currentTimeMillis().toString()
  }

  /**
   * Chooses the payment source in this order: the selected card with any entered CVC (possibly
   * null), then a non-empty token, then a full card when number, expiry and CVC are all non-empty,
   * then the number alone as PartCard. With none of these it throws IllegalStateException.
   * Example: a number and expiry with an empty CVC give PartCard.
   */
  val paymentParams: PaymentService.CardSource
      get() {
        val cardNumber = state.enteredCard?.number
        val expiry = state.enteredCard?.expirationDate
        val cvv = state.enteredCard?.securityCode
        val selectedCard = state.selectedCard
        val googlePayToken = state.googlePayToken

        return when {
          selectedCard != null -> {
            PaymentService.CardSource.SavedCard(
                selectedCard.id, selectedCard.value, selectedCard.brandInfo, cvv)
          }

          !googlePayToken.isNullOrEmpty() -> PaymentService.CardSource.GooglePay(googlePayToken)

          !cardNumber.isNullOrEmpty()
            && !expiry.isNullOrEmpty()
            && !cvv.isNullOrEmpty() ->
            PaymentService.CardSource.Card(
              cardNumber,
              expiry,
              cvv,
              securityUseCase.isAuthorized(false)
            )

          !cardNumber.isNullOrEmpty() -> PaymentService.CardSource.PartCard(cardNumber)

          else -> throw IllegalStateException("Could not collect the payment document")
        }
      }

  /**
   * Fails with IllegalArgumentException for an empty fine list, or for auto-payment with more than
   * one fine.
   */
  override fun initialize(
      fines: List<Fine>,
      isAutoPaymentRequired: Boolean,
      isAutoSendReceiptEmailRequired: Boolean
  ): Completable =
      Completable
          .fromCallable {
            require(fines.isNotEmpty())
            require(!isAutoPaymentRequired || fines.size == 1)

            // The fines are copied into state, and any previous result is cleared.
            state.fines = ArrayList(fines)
            state.result = null
            state.isAutoPaymentRequired = isAutoPaymentRequired
            state.isAutoSendReceiptEmailRequired = isAutoSendReceiptEmailRequired

            // Blocks on the saved name first. Only when none exists is a name guessed from the
            // fines, and a guessed name must be confirmed through needConfirmName before
            // observePayState allows payment.
            val savedName = getPayerNameUseCase.payerName.blockingFirst().value
            if (savedName != null) {
              state.name = savedName
            } else {
              val loadedName = getPayerNameUseCase.getPossiblePayerName(state.fines).blockingFirst().value
              if (loadedName != null) {
                state.name = loadedName
                state.needConfirmName = true
              }
            }

            // Publishing comes after every state field is set, so each published value already
            // reflects the full setup.
            updateSessionNumber()
            updateAutoPaymentRequired()
            publishFines()
            updateAutoSendReceiptEmailRequired()
            publishPayerName()
            updatePayerNameValidation()
          }
          .andThen(receiptUseCase.prefillEmail())
          .doOnError { ErrorLogger.error(this::class.java.name, "Failed to perform init", it) }
          .doOnComplete {
            // Card selection starts only after state setup and the email prefill succeed. It runs
            // on the io scheduler and is tied to this use case's disposables.
            val disposable = selectPriorityCard().subscribeOn(Schedulers.io()).subscribe()
            addDisposable(disposable)
          }

  /**
   * Returns null when the user is not authorized or there are no cards. A failed sync is logged
   * and the local list is used anyway. The card stored by handlePaymentSuccess as last used wins
   * over the first card in the list.
   */
  private fun getPriorityCard(): Card? {
    val authorized = securityUseCase.isAuthorized(false)

    if (!authorized) {
      return null
    }

    try {
      syncCardsUseCase.syncCards().blockingAwait()
    } catch (e: Throwable) {
      ErrorLogger.error(PayUseCaseImpl::class.java.name, "Failed to sync cards", e)
    }

    val cards = cardsUseCase.getCardsLocal(false).blockingFirst()
    val loadedCardId =
        prefsRepository.get<String>("ru.talrifen.mcp.card.CardsManagerImpl.last_used_card_ib_id") as String?

    var card: Card?

    card = cards.find { it.id == loadedCardId }

    if (card == null) {
      card = cards.firstOrNull()
    }

    return card
  }

  /**
   * Refreshes only the fines whose discount is available now and replaces each one by uin from the
   * server result; on failure the old fines stay. The list is always republished, and with
   * unchanged uins the commission is not recalculated.
   */
  private fun updateDiscountedFines() {
    var fines: List<Fine> = state.fines
    val time: Time = getCurrentTimeUseCase.currentTime

    val discountedFines = fines.filter { it.isDiscountAvailable(time) }

    if (discountedFines.isNotEmpty()) {
      val syncResult = Util.blockingGetOrNull(searchFinesUseCase.updateFinesFromServer(discountedFines)) { e ->
        ErrorLogger.error(PayUseCaseImpl::class.java.name, "Failed to update discounted fines", e)
      }

      if (syncResult != null) {
        fines = fines.map { fine -> syncResult[fine.uin] ?: fine }
      }
    }

    state.fines = ArrayList(fines)
    publishFines()
  }

  /**
   * Throws IllegalStateException unless ready. The check blocks until every readiness source has
   * emitted.
   */
  override fun pay(skipFailedFines: Boolean) {
    check(observePayState().blockingFirst().isReady)

    state.paymentError = null

    // transformPayment and handlePaymentSuccess run on threadScheduler, before observeOn, so their
    // blocking calls stay off the view thread. Only the view callbacks run on postExecutionThread.
    Single
        .fromCallable {
          // The totals before and after the discount refresh are compared with compareTo, so 100.0
          // and 100.00 count as equal. Any real difference aborts with
          // PaymentAmountChangedException, flagged as a group payment when there is more than one
          // fine.
          val totalAmount = calculateTotalAmount().blockingFirst()

          updateDiscountedFines()

          if (calculateTotalAmount().blockingFirst().value.compareTo(totalAmount.value) != 0) {
            throw PaymentAmountChangedException(state.fines.size > 1)
          }

          val cardSource = paymentParams

          // With skipFailedFines, fines whose uin appears in failedFines are left out; when no
          // failedFines are recorded, every fine is paid.
          val fines =
              if (!skipFailedFines) {
                state.fines
              } else {
                ArrayList(state.fines.filter { fine ->
                  state.failedFines?.none { it.uin == fine.uin } ?: true
                })
              }

          // The payer name must be set (requireNotNull). The session id ties this attempt to a
          // later confirmation.
          paymentService.payFines(requireNotNull(state.name), fines, cardSource, state.userPaymentId)
        }
        .subscribeOn(threadScheduler)
        .map(::transformPayment)
        .doOnSuccess(::handlePaymentSuccess)
        .observeOn(postExecutionThread)
        .doOnSubscribe { view?.hideContent() }
        .subscribe(
            { view?.showPayments(it) },
            ::handlePaymentFailure)
  }

  /**
   * The pay screen stops getting the payment callbacks; it sets them again when it attaches.
   */
  override fun clearPaymentInProgress() {
    view = null
  }

  /**
   * Finishes a payment that failed with WaitingConfirmationException by sending that failure's
   * state.confirmation, the unchanged userPaymentId and the entered value. Without a stored
   * confirmation the !! throws inside the callable, and the error reaches handlePaymentFailure.
   */
  override fun payWithConfirm(value: String) {
    check(observePayState().blockingFirst().isReady) {
      "\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435, \u0443\u043a\u0430\u0437\u0430\u043b\u0438 \u043b\u0438 \u0432\u044b \u0448\u0442\u0440\u0430\u0444\u044b \u0434\u043b\u044f \u043e\u043f\u043b\u0430\u0442\u044b, \u0431\u0430\u043d\u043a\u043e\u0432\u0441\u043a\u0443\u044e \u043a\u0430\u0440\u0442\u0443, \u0438\u043c\u044f \u043f\u043b\u0430\u0442\u0435\u043b\u044c\u0449\u0438\u043a\u0430, \u0438 \u0431\u044b\u043b\u0430 \u043b\u0438 \u043f\u043e\u0441\u0447\u0438\u0442\u0430\u043d\u0430 \u043a\u043e\u043c\u0438\u0441\u0441\u0438\u044f. \u0415\u0441\u043b\u0438 \u043a\u0430\u043a\u043e\u0435-\u043b\u0438\u0431\u043e \u0438\u0437 \u044d\u0442\u0438\u0445 \u0443\u0441\u043b\u043e\u0432\u0438\u0439 \u043d\u0435 \u0441\u043e\u0431\u043b\u044e\u0434\u0435\u043d\u043e, \u0442\u043e \u043f\u0440\u043e\u0438\u0437\u0432\u0435\u0441\u0442\u0438 \u043e\u043f\u043b\u0430\u0442\u0443 \u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e"
    }

    state.paymentError = null

    Single
        .fromCallable {
          paymentService.confirmPayment(state.fines, state.confirmation!!, value, state.userPaymentId)
        }
        .map(::transformPayment)
        .subscribeOn(threadScheduler)
        .doOnSuccess(::handlePaymentSuccess)
        .observeOn(postExecutionThread)
        .doOnSubscribe { view?.hideContent() }
        .subscribe(
            { view?.showPayments(it) },
            ::handlePaymentFailure)
  }

  /**
   * Builds one Payment per fine result, with WAITING details and the payer, card and brand data
   * shared by all of them.
   */
  private fun transformPayment(
      paymentResultMap: Map<Fine, PaymentResult>
  ): Map<Fine, Payment> {
    // The card number for the record is the selected card's value, or an entered number of at
    // least 16 characters rebuilt as head, stars and tail. Example: if Util gives a 6-character
    // head and a 4-character tail of a 16-digit number, 6 stars go between them. Shorter numbers,
    // or a missing head or tail, give null.
    val cardNumber =
        state.selectedCard?.value ?: state.enteredCard?.number?.takeIf { it.length >= 16 }?.let {
          val maskHead = Util.cardNumberHead(it)
          val maskTail = Util.cardNumberTail(it)

          if (maskHead != null && maskTail != null) {
            val mask = StringBuilder(maskHead)

            val symbolCount = it.length - maskHead.length - maskTail.length
            for (index in 0 until symbolCount) {
              mask.append("*")
            }

            mask.append(maskTail).toString()
          } else {
            null
          }
        }

    // The brand comes from the selected card, or else from a blocking lookup on the masked number.
    // A failed lookup is logged and gives null.
    val cardInfo: CardBrandInfo? =
        state.selectedCard?.brandInfo ?: cardNumber?.let {
          Util.blockingGetOrNull(gettingCardInfoUseCase.getCardBrandInfo(CardBin(it), false)) { e ->
            ErrorLogger.error(PayUseCaseImpl::class.java.name, "Failed to load card brand info", e)
          }
        }

    val paymentInfoMap: MutableMap<Fine, Payment> = mutableMapOf()

    paymentResultMap.forEach { (fine, paymentResult) ->
      val paymentTime = getCurrentTimeUseCase.currentTime.milliseconds

      // requireNotNull fails when the name is missing. PaymentDetails also rejects an invalid name
      // or a card number that has no asterisk.
      val paymentDetails =
          PaymentDetails(
              requireNotNull(state.name),
              PaymentStatus.WAITING,
              paymentResult.commission,
              cardNumber,
              cardInfo)

      paymentInfoMap[fine] =
          Payment(
              paymentId = paymentResult.paymentId,
              amount = paymentResult.amount,
              paymentDate = paymentTime,
              paymentHash = paymentResult.paymentHash,
              details = paymentDetails)
    }

    return paymentInfoMap
  }

  /**
   * Runs on threadScheduler inside the payment chain, and any exception thrown here goes to
   * handlePaymentFailure.
   */
  private fun handlePaymentSuccess(paymentInfoMap: Map<Fine, Payment>) {
    updateSessionNumber()

    state.isAnonymousPayment = !securityUseCase.isAuthorized(false)

    state.result = HashMap(paymentInfoMap)
    state.confirmation = null

    syncCardsUseCase.setLastSyncTime(null)

    paymentRepository.setName(requireNotNull(state.name))

    // Server results are matched to state.fines by uin. A matched fine gets the payment and status
    // PW and is saved; an unmatched uin is logged and reported.
    val idToPaymentMap = paymentInfoMap.mapKeys { (fine, _) -> fine.uin }

    val changedFines = ArrayList<Fine>()

    idToPaymentMap.forEach { (idInServer, payment) ->
      val fine = state.fines.find { it.uin == idInServer }

      if (fine != null) {
        changedFines.add(fine)

        fine.payment = payment
        fine.status = BillStatus.PW

        fineRepository.saveFine(fine)
      } else {
        val message = "Error for handlePaymentSuccess ${state.fines.map { it.uin }} not found $idInServer"

        ErrorLogger.log(
          5,
          PayUseCaseImpl::class.java.simpleName,
          message)

        errorReporter.report(message)
      }
    }

    // Remembers the saved card used, so that getPriorityCard offers it next time; entered cards
    // are not stored.
    val cardId = state.selectedCard?.id

    if (cardId != null) {
      prefsRepository.put("ru.talrifen.mcp.card.CardsManagerImpl.last_used_card_ib_id", cardId)
    }

    receiptUseCase.setFines(changedFines)

    // With auto-send on, the email must be Valid, or check throws. NeedEmailException is rethrown
    // into the error path, while any other send error is only logged and the success continues.
    if (state.isAutoSendReceiptEmailRequired) {
      check(observeReceiptEmailValidation().blockingFirst() == Validation.Valid)
      try {
        receiptUseCase.sendReceiptOnEmail().blockingAwait()
      } catch (e: NeedEmailException) {
        ErrorLogger.error(
          PayUseCaseImpl::class.java.simpleName,
          "Email must be specified for this payment.",
          e)
        throw e
      } catch (e: Exception) {
        ErrorLogger.error(
          PayUseCaseImpl::class.java.simpleName,
          "Unable to send a payment document to email.",
          e)
      }
    }

    // Read again after the payment while state still holds the source; analytics only needs to
    // know whether it was a token.
    val paymentParams = paymentParams

    analyticRepository.trackPurchase(
      changedFines,
      calculateTotalAmountPaid(),
      calculateTotalCommission(),
      paymentParams is PaymentService.CardSource.GooglePay)

    // When an updater is present, each changed fine gets clearPhotoUrlIfNotChanged, subscribed
    // through Util.subscribeSafely.
    fineUpdater?.let { updater ->
      for (fine in changedFines) {
        Util.subscribeSafely(updater.clearPhotoUrlIfNotChanged(fine))
      }
    }
  }

  /**
   * Receives errors from both pay and payWithConfirm on postExecutionThread.
   */
  fun handlePaymentFailure(e: Throwable) {
    ErrorLogger.error(PayUseCaseImpl::class.java.name, "Failed to perform payment", e)

    Util.handleError(e)

    val isFinePaymentWaitingConfirmationFailure = e is WaitingConfirmationException

    // The id is kept only while a confirmation is pending, so that payWithConfirm can reuse it.
    if (!isFinePaymentWaitingConfirmationFailure) {
      updateSessionNumber()
    }

    // Cleared first, so only WaitingConfirmationException leaves a confirmation behind.
    state.confirmation = null

    when (e) {
      is WaitingConfirmationException -> {
        state.confirmation = e.confirmation
        view?.showConfirmation(e.confirmation)
      }

      is PaymentAmountChangedException -> {
        // state.fines already holds the amounts refreshed by updateDiscountedFines.
        state.paymentError = e
        view?.setLoading(e.isGroupPayment)
      }

      is GroupPayException -> {
        state.paymentError = e

        // The failed fines replace any earlier list and feed failedFinesSubject, so a later pay
        // with skipFailedFines excludes them.
        val allChanged = e.failedFines
        state.failedFines = ArrayList(allChanged)

        // Compared by count. For example, 3 fines with 1 failed shows the content so the rest can
        // be paid, while 3 of 3 failed shows the error.
        val isAllFailed =
          state.failedFines?.size == state.fines.size

        failedFinesSubject.onNext(state.failedFines ?: emptyList())

        val fines = requireNotNull(state.failedFines)
        // The failed fines are refreshed from the server asynchronously. Success swaps them into
        // state.fines by uin and republishes; failure is only logged.
        searchFinesUseCase
          .updateFinesFromServer(fines)
          .subscribe(
            { syncResult ->
              state.fines = ArrayList(state.fines.map { fine -> syncResult[fine.uin] ?: fine })
              publishFines()
            },
            { error ->
              ErrorLogger.error(PayUseCaseImpl::class.java.name, "Failed to update fines", error)
            })

        if (isAllFailed) {
          view?.showError(e)
        } else {
          view?.showContent()
        }
      }

      else -> {
        state.paymentError = e
        view?.showError(e)
      }
    }
  }

  // Finishes card loading and refreshes the selected card and its validation.
  private val cardLoadedAction = Action {
    cardLoadingSubject.onNext(false)
    publishCard()
    updateCardValidation()
  }

  private val triggerAction = Action {
    triggerSubject.onNext(Any())
  }

  private val transformPaymentErrorHandler = { throwable: Throwable ->
    Logger.log(javaClass.simpleName, "Unable to get card brand info.", throwable)
  }

  private val syncResultErrorHandler = { throwable: Throwable ->
    Logger.log(javaClass.name, "Unable to update fines before payment", throwable)
  }

  private val fineUinSelector = { fine: Fine -> fine.uin }

  // Sums the fine amounts in the default currency.
  private val fineSumMapper = Function<List<Fine>, MoneyAmount> {
    val amount = it.fold(BigDecimal.ZERO) { sum, fine -> sum + fine.amount.value }
    MoneyAmount(amount, Currency.defaultCurrency)
  }

  private val cardIgnoringMapper = Function { card: Card -> Completable.complete() }

  private val validationCombiner =
    Function3<Validation, Validation, Validation, Validation> { cardValid, amountValid, emailValid ->
      Validation.fromBoolean(
        cardValid == Validation.Valid
            && amountValid == Validation.Valid
            && emailValid == Validation.Valid
      )
    }

  /**
   * Holds everything the payment form keeps across restoreState. fines and userPaymentId are
   * lateinit, so reading either before initialize or restoreState throws
   * UninitializedPropertyAccessException.
   */
  class StateImpl : State {
    var selectedCard: Card? = null
    var enteredCard: CardRequisites? = null
    var googlePayToken: String? = null

    var name: Name? = null

    lateinit var fines: ArrayList<Fine>

    var failedFines: ArrayList<Fine>? = null

    /**
     * Non-null once a payment has succeeded; observePayStatus and the paid totals rely on it.
     */
    var result: HashMap<Fine, Payment>? = null

    /**
     * Set by handlePaymentFailure for every error except WaitingConfirmationException, and cleared
     * at the start of each payment attempt.
     */
    var paymentError: Throwable? = null

    var receiptUseCaseState: State? = null

    var isAutoPaymentRequired: Boolean = false

    var isAutoSendReceiptEmailRequired: Boolean = false

    var needConfirmName: Boolean = false

    /** Determines whether a payment is performed anonymously */
    var isAnonymousPayment: Boolean? = null

    /**
     * Present only while a WaitingConfirmationException is pending; payWithConfirm requires it.
     */
    var confirmation: Confirmation? = null

    /**
     * The last commission result, plus the fingerprint and fines it was computed for; the init
     * subscription recalculates when either of these differs.
     */
    var commission: Commission? = null
    var lastCommissionSendDataHashCode: Int? = null
    var lastCommissionFines: List<Fine>? = null

    lateinit var userPaymentId: String

    /**
     * Example: a selected card with cvcConfirmRequired true is valid only once the entered
     * requisites hold a valid security code. Without that requirement, any selected card is valid.
     */
    val selectedCardValid: Boolean
      get() = selectedCard != null &&
          (selectedCard?.cvcConfirmRequired == false ||
              (selectedCard?.cvcConfirmRequired == true && enteredCard?.isSecurityCodeValid() == true))
  }
}

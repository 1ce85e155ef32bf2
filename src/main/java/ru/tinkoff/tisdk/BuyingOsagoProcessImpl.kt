/*
 * Runs a staged insurance purchase: a quick quote (city and vehicle) gives a preliminary rate, and
 * a full quote (vehicle document, insurer, owner, drivers, conditions) gives the final rate. Phone
 * SMS authorization comes next, then a deal is saved and a payment order obtained, and finally the
 * policy is built and stored. All progress lives in one mutable State object that each step reads
 * and writes and that is persisted through the restoration manager, so restore can resume a
 * process by its id. Public methods check the current step on the calling thread, do network work
 * on the worker scheduler and report to the matching listener on the output scheduler. Changing
 * earlier input clears later results, so steps must be redone in order.
 */
package ru.tinkoff.tisdk

import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Callable

import io.reactivex.functions.Action
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.Scheduler
import io.reactivex.Single
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.auth.AuthService
import ru.tinkoff.tisdk.auth.IncorrectUserTypeException
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.common.analytics.EventHandler
import ru.tinkoff.tisdk.gateway.exception.CompleteException
import ru.tinkoff.tisdk.subject.Phone
import ru.tinkoff.tisdk.utils.CommonUtils
import ru.tinkoff.tisdk.utils.DateUtils
import ru.tinkoff.tisdk.vehicle.VehicleDocument

/**
 * When _processId is given it is stored at once as the last process id; without it, restore must
 * run before anything that reads processId.
 */
internal class BuyingOsagoProcessImpl(private var _processId: String? = null,
                                      private val authService: AuthService,
                                      private val queryCityUseCase: QueryCityUseCase,
                                      private val prePriceUseCase: PrePriceUseCase,
                                      apiGateway: ApiGateway,
                                      private val connectivityChecker: ConnectivityChecker,
                                      private val restorationManager: RestorationManager,
                                      private val eventHandler: EventHandler,
                                      private val workerScheduler: Scheduler,
                                      private val outputScheduler: Scheduler) :
        BuyingProcess(apiGateway), BuyingOsagoProcess {

    /**
     * The id is written through doAsync, so this never blocks construction and any storage error
     * is dropped.
     */
    init {
        _processId?.let { saveProcessIdAsync(it) }
    }

    /**
     * Listeners are optional; when one is null, the outcome of that operation is simply not
     * reported.
     */
    override var queryCityListener: QueryCityListener? = null
    override var prePricingListener: PrePricingListener? = null
    override var pricingListener: PricingListener? = null
    override var needDiagnosticCardListener: NeedDiagnosticCardListener? = null
    override var completeBuyingListener: CompleteBuyingListener? = null
    override var sendingSmsCodeListener: SMSCodeListener? = null
    override var settingSmsCodeListener: SMSCodeListener? = null
    override var updateDealListener: UpdateDealListener? = null

    /**
     * Snapshot of the whole process, saved as one unit by saveProcessState and swapped in whole by
     * restore.
     */
    class State {
        var quickQuoteData: QuickQuoteData? = null
        var rate: InsuranceRate? = null

        /**
         * Reading stamps the separately kept phone onto the insurer; writing takes the insurer's
         * phone when it has one and otherwise keeps the previous phone. For example, if full data
         * arrives whose insurer has no phone after enterPhone, the entered phone survives and
         * appears on the insurer at the next read.
         */
        var fullQuoteData: FullQuoteData? = null
            get() = field?.also { it.insurer?.phone = phone }
            set(value) {
                phone = value?.insurer?.phone ?: phone
                field = value
            }
        var phone: Phone? = null
        /**
         * UNKNOWN means no check result exists for the current data, which makes _pricing run the
         * check before pricing.
         */
        var dcState: DiagnosticCardState = DiagnosticCardState.UNKNOWN
        /**
         * Null means the gateway has not been asked yet; ensureCorrectUserType caches the answer
         * here until inputs change.
         */
        var isCorrectUserType: Boolean? = null
        /**
         * Set after each full pricing and on auth reset so that _saveDeal sends the deal again
         * even when one already exists.
         */
        var needUpdateDeal: Boolean = false

        var deal: Deal? = null
        var authState: AuthService.State? = null
        /**
         * Becomes true only when the asynchronous check succeeds, so an error leaves it false.
         */
        var isCheckDiagnosticCardCompleted: Boolean = false
    }

    enum class DiagnosticCardState {
        UNKNOWN, NEED, NOT_NEED
    }

    /**
     * Volatile because restore replaces the whole object while worker and output callbacks read
     * it; this covers only the reference, not the fields inside.
     */
    @Volatile
    private var _state = State()

    /**
     * Copies the current auth state into the snapshot before handing it out, so every saveState
     * persists auth along with the data.
     */
    private val state
        get() = _state.also { it.authState = authService.state }

    /**
     * Throws when neither the constructor nor restore supplied an id.
     */
    override val processId: String
        get() = _processId ?: throw IllegalStateException("\u0421an be called after call restore BuyingOsagoProcess")

    override val quickQuoteData
        get() = _state.quickQuoteData

    override val rate
        get() = _state.rate

    /**
     * Throws a NullPointerException until a deal has been saved.
     */
    override val deal
        get() = _state.deal!!

    override val fullQuoteData
        get() = _state.fullQuoteData

    /**
     * Joins maker and model names with one space; requires a valid quick quote with both maker and
     * model set.
     */
    override val vehicleName: String
        get() {
            val vehicle = validQuickQuoteData.vehicle!!
            return "${vehicle.properties.maker!!.name} ${vehicle.properties.model!!.name}"
        }

    override val vehicleDocumentType: VehicleDocument.TypeDocument
        get() = validFullQuoteData.vehicleDocument!!.typeDocument!!


    override fun isCheckDiagnosticCardCompleted() = _state.isCheckDiagnosticCardCompleted

    override fun isRateCompleted() = _state.rate != null

    override fun isCorrectUserType() = _state.isCorrectUserType

    override fun isVehicleValid() = validateVehicle(_state.quickQuoteData?.vehicle?.properties)

    override fun isPhoneValid() = _state.phone?.isValid() ?: false

    /**
     * False when any of quick data, vehicle properties or city is missing; otherwise both vehicle
     * properties and city must be valid.
     */
    override fun isQuickQuoteDataValid() = _state.quickQuoteData?.run { vehicle?.properties?.isValid() == true && city?.isCityValid ?: false } ?: false

    override fun isDealCompleted() = _state.deal?.isCompleted() == true

    /**
     * Runs on the worker scheduler. It needs a finished calculation step and a saved deal. An
     * already completed deal skips all network calls and only posts the analytics event. Otherwise
     * it pings auth, completes the deal to get a transaction number, fetches the payment order,
     * marks the deal complete and persists it.
     */
    private fun obtainPaymentOrder(): Deal {

        //Шаг 3 и 4 => предложение и готовность к оплате
        checkDealStep()

        val deal = checkNotNull(_state.deal)
        val rate = checkNotNull(this.rate)

        if (!deal.isCompleted()) {
            //Нет связи
            checkConnection()

            authService.ping()

            var transNo: String? = null

            try {
                if (!deal.isCompleted()) transNo = apiGateway.completeDeal(
                        authService.accessToken, deal, validFullQuoteData, rate.kbm)

                if (!deal.isCompleted()) {
                    // An empty transaction number counts as failure; checkNotNull fails first if
                    // the gateway returned null.
                    if (checkNotNull(transNo).isEmpty()) {
                        throw IllegalStateException("Unable to complete deal")
                    }
                }

                val paymentOrderGuid: PaymentOrder = apiGateway.paymentOrder(
                        authService.accessToken, deal)

                // Saving right after completion lets a restored process see the completed deal and
                // skip this network path.
                deal.complete(paymentOrderGuid, checkNotNull(transNo))

                saveState()

            } catch (e: CompleteException) {
                // For Canceled or Expired the stored ids of the deal, insurer, owner and drivers
                // are cleared and persisted; every CompleteException, these included, is still
                // rethrown to the caller's error path.
                when (e.resultCode) {
                    "Canceled",
                    "Expired" -> {
                        resetIds()
                        saveState()
                    }
                }

                throw e
            }
        }

        // Analytics callbacks are always posted to the output scheduler rather than fired from the
        // worker.
        outputScheduler.scheduleDirect {
            eventHandler.onBuyOsagoFullQuoteResultComplete(processId)
        }

        return deal
    }

    /**
     * The step check throws on the calling thread. A completed deal is reported at once, on the
     * calling thread, through onPaymentOrderCompleted. Otherwise saving the deal and obtaining the
     * payment order run in order as one worker task, with the listener captured now.
     */
    override fun saveDealAndObtainPaymentOrder() {
        checkCalculationStep()

        val listener = updateDealListener
        if (isDealCompleted()) {
            listener?.onPaymentOrderCompleted()
        } else {
            //Создаем сделку
            Single.fromCallable(Callable {
                _saveDeal()
                obtainPaymentOrder()
            })
                    .subscribeOn(workerScheduler)
                    .observeOn(outputScheduler)
                    .doOnSubscribe(Consumer { listener?.onStart() })
                    .subscribe(Consumer<Deal> { listener?.onSuccess(it) },
                            Consumer { listener?.onError(it) })
        }
    }

    /**
     * Clears all user input and results, then resetAuthorizedData also drops the deal, user-type
     * answer, auth and saved photos, and persists the emptied state synchronously.
     */
    override fun reset() {
        _state.quickQuoteData = null
        _state.rate = null
        _state.fullQuoteData = null
        _state.phone = null
        _state.isCheckDiagnosticCardCompleted = false
        _state.dcState = DiagnosticCardState.UNKNOWN

        resetAuthorizedData(saveState = true)
    }

    /**
     * Falls back to the last saved process id and throws when there is none. If no saved state
     * exists for the id, the current in-memory state is kept unchanged.
     */
    override fun restore() {
        if (_processId == null) {
            _processId = restorationManager.getLastOsagoProcessId() ?:
                    throw IllegalStateException()
        }

        restorationManager.getProcessState(processId)?.also {
            _state = it
            it.authState?.let { authService.restore(it) }
        }
    }

    /**
     * Allowed only while both quick and full data are empty; either argument may be null, and the
     * result is persisted asynchronously.
     */
    override fun applyInitialOsagoData(quickQuoteData: QuickQuoteData?, fullQuoteData: FullQuoteData?) {
        if (_state.quickQuoteData != null || _state.fullQuoteData != null) {
            throw IllegalArgumentException("Osago already initialized")
        }

        _state.quickQuoteData = quickQuoteData
        _state.fullQuoteData = fullQuoteData

        saveStateAsync()
    }

    /**
     * The detected city replaces the current one while the vehicle is kept; any error, including
     * the completed-deal check inside updateQuickQuoteData, is swallowed with no listener call.
     */
    override fun detectUserCity() {
        Completable.fromAction(Action {
            updateQuickQuoteData(QuickQuoteData(queryCityUseCase.detectUserCity(), _state.quickQuoteData?.vehicle))
        })
                .subscribeOn(workerScheduler)
                .observeOn(outputScheduler)
                .subscribe(Action { }, Consumer<Throwable> { })
    }

    /**
     * The listener is read when each callback fires, not captured up front as in most other
     * methods.
     */
    override fun queryCity(query: String) {
        Single.fromCallable(Callable { queryCityUseCase.queryCity(query) })
                .subscribeOn(workerScheduler)
                .observeOn(outputScheduler)
                .doOnSubscribe(Consumer { queryCityListener?.onStart() })
                .subscribe(Consumer<List<Address>> { queryCityListener?.onSuccess(it) },
                        Consumer<Throwable> { queryCityListener?.onError(it) })
    }

    override fun validateCity(city: Address?) = city?.isCityValid ?: false

    override fun updateInsurerCity(address: Address) {
        updateQuickQuoteData(QuickQuoteData(address, _state.quickQuoteData?.vehicle))
    }

    override fun validateVehicle(vehicle: VehicleProperties?): Boolean {
        return vehicle?.isValid() ?: false
    }

    override fun updateVehicle(vehicle: VehicleProperties) {
        updateQuickQuoteData(QuickQuoteData(_state.quickQuoteData?.city,
                Vehicle(vehicle)))
    }

    /**
     * Throws once the deal is complete. Only a change beyond details, as judged by
     * equalsExceptDetails, clears the rate, user type and diagnostic-card results and saves; the
     * same city and vehicle with other details leaves state untouched and unsaved.
     */
    override fun updateQuickQuoteData(newQuickQuoteData: QuickQuoteData) {
        check(!isDealCompleted()) { "You cannot call the method if the deal is complete." }

        if (!newQuickQuoteData.equalsExceptDetails(_state.quickQuoteData)) {
            _state.rate = null
            _state.quickQuoteData = newQuickQuoteData
            _state.isCorrectUserType = null
            _state.isCheckDiagnosticCardCompleted = false
            _state.dcState = DiagnosticCardState.UNKNOWN

            saveStateAsync()
        }
    }

    /**
     * The listener and quick data are captured now, and the vehicle must already be valid; a
     * missing city is allowed because _prePricing resolves it.
     */
    override fun calculateQuickQuote() {
        val listener = prePricingListener
        val quickQuoteData = checkNotNull(_state.quickQuoteData)
        check(quickQuoteData.vehicle?.properties?.isValid() ?: false)

        Single.fromCallable(Callable {
            _prePricing(quickQuoteData)
        })
                .subscribeOn(workerScheduler)
                .observeOn(outputScheduler)
                .doOnSubscribe(Consumer { listener?.onStart() })
                .subscribe(Consumer<InsuranceRate> { listener?.onSuccess(it) },
                        Consumer<Throwable> { listener?.onError(it) })
    }

    /**
     * Worker-side preliminary pricing. A missing city is detected, announced to the listener on
     * the output scheduler, stored and persisted before validation. Vehicle details are then
     * updated if needed, the price is computed, stored as the rate, reported to analytics and
     * saved.
     */
    private fun _prePricing(_quickQuoteData: QuickQuoteData): InsuranceRate {
        checkConnection()

        var data = _quickQuoteData
        val vehicle = data.vehicle
        var city = data.city
        if (city == null) {
            city = queryCityUseCase.detectUserCity()
            prePricingListener?.also {
                outputScheduler.scheduleDirect {
                    it.onUserRegionDetected(city)
                }
            }

            data = data.copy(city = city)
            _state.quickQuoteData = data
            saveState()
        }
        // Validates the stored quick data, which equals data once the city branch has stored it.
        check(isQuickQuoteDataValid())

        updateVehicleDetailsIfNeeded(vehicle!!, city)

        // The vehicle must be valid after the details update; otherwise the request fails with a
        // plain Exception before any pricing call.
        if (!vehicle.isValid()) {
            throw Exception("Unable to complete osago request without VehicleDetails data")
        }

        val rate = prePriceUseCase.calculatePrice(data)
        _state.rate = rate

        outputScheduler.scheduleDirect {
            eventHandler.onBuyOsagoQuickQuoteFormComplete(processId)
            // The premium goes through its string form into a BigDecimal for the second event.
            eventHandler.onBuyOsagoQuickQuoteFormComplete(
                    EventHandler.TotalInsuranceProcessDescriptor(processId, BigDecimal(rate.osagoPremium.toString())))
        }

        saveState()

        return rate
    }

    /**
     * The completed flag is cleared here on the calling thread before the work starts, so it stays
     * false on error and turns true only in the success callback.
     */
    override fun checkNeedDiagnosticCard(vehicleDocument: VehicleDocument, effective: Date) {
        checkQuickQuoteStep()

        val listener = needDiagnosticCardListener

        //Обнуляем флаг до окончания проверки
        _state.isCheckDiagnosticCardCompleted = false

        Single.fromCallable(Callable {
            _checkNeedDiagnosticCard(vehicleDocument, effective)
        })
                .subscribeOn(workerScheduler)
                .observeOn(outputScheduler)
                .doOnSubscribe(Consumer { listener?.onStart() })
                .subscribe(Consumer<Boolean> {
                    //Только сейчас обозначаем флаг, как true
                    _state.isCheckDiagnosticCardCompleted = true
                    listener?.onSuccess(it!!)
                }, Consumer<Throwable> { listener?.onError(it) })
    }

    /**
     * With current year Y, a vehicle built in Y minus 3 or earlier returns true, and one built in
     * Y minus 2 returns false.
     */
    override fun isNeedPreDiagnosticCard(): Boolean {
        checkQuickQuoteStep()
        return DateUtils.getCalendar().get(Calendar.YEAR) -
                COUNT_YEAR_FOR_DIAGNOSTIC_CARD >=
                validQuickQuoteData.vehicle!!.properties.year!!.intValue
    }

    /**
     * Setting UNKNOWN first means a failed gateway call leaves the state UNKNOWN, so _pricing
     * repeats the check later.
     */
    private fun _checkNeedDiagnosticCard(vehicleDocument: VehicleDocument, effectiveDate: Date): Boolean {
        checkConnection()

        _state.dcState = DiagnosticCardState.UNKNOWN

        val need = apiGateway.diagnosticCard(effectiveDate,
                validQuickQuoteData.vehicle!!, vehicleDocument).need
        _state.dcState = if (need) DiagnosticCardState.NEED else DiagnosticCardState.NOT_NEED
        saveState()

        return need
    }

    /**
     * Throws once the deal is complete and does nothing for equal data. A new diagnostic-card
     * check starts only when the old and new vehicle documents and the new conditions are all
     * valid and the VIN changed. That call throws on this thread if the quick quote step is
     * unfinished, and it checks the passed document, not stored data.
     */
    override fun updateFullQuoteData(newFullQuoteData: FullQuoteData) {
        check(!isDealCompleted()) { "You cannot call the method if the deal is complete." }

        if (newFullQuoteData != _state.fullQuoteData) {
            _state.isCorrectUserType = null

            val vehicleState = _state.fullQuoteData?.vehicleDocument
            if (vehicleState != null && vehicleState.isValid()) {
                val vehicle = newFullQuoteData.vehicleDocument
                if (vehicle != null && vehicle.isValid()) {
                    val conditions = newFullQuoteData.conditions
                    if (conditions != null && conditions.isValid()) {

                        if (vehicle.vin !=
                                vehicleState.vin) {
                            val effectiveDate = conditions.effectiveDate!!
                            checkNeedDiagnosticCard(vehicle, effectiveDate)
                        }
                    }
                }
            }

            // Storing goes through the State setter, so the insurer's phone, when present, becomes
            // the current phone.
            _state.fullQuoteData = newFullQuoteData
            saveStateAsync()
        }
    }

    /**
     * require fails with IllegalArgumentException for missing or invalid data, the phone excepted.
     * With a completed deal the stored rate is returned without pricing again.
     */
    override fun calculateFullQuote() {
        checkQuickQuoteStep()

        val fullQuoteData = _state.fullQuoteData
        require(fullQuoteData != null)
        require(fullQuoteData.isValidExceptPhone())

        val listener = pricingListener

        Single.fromCallable(Callable {
            if (isDealCompleted())
                rate!!
            else
                _pricing(fullQuoteData)
        })
                .subscribeOn(workerScheduler)
                .observeOn(outputScheduler)
                .doOnSubscribe(Consumer { listener?.onStart() })
                .subscribe(Consumer<InsuranceRate> { listener?.onSuccess(it) },
                        Consumer<Throwable> { listener?.onError(it) })
    }

    /**
     * subjectNumber 1 selects the insurer, 2 the owner, and any other value throws
     * IllegalArgumentException; full selects getFullFio over getShortFio.
     */
    override fun getFioPassport(subjectNumber: Int, full: Boolean): String {
        val fullQuoteData = validFullQuoteDataWithoutPhone
        val subject = when (subjectNumber) {
            1 -> fullQuoteData.insurer
            2 -> fullQuoteData.owner
            else -> throw IllegalArgumentException()
        }

        return if (full) {
            CommonUtils.getFullFio(subject!!)
        } else
            CommonUtils.getShortFio(subject!!)
    }

    override fun getFioDriverLicense(subjectNumber: Int, full: Boolean): String {
        // A driver missing for the given number throws the shared previous-stage exception.
        val driver = (validFullQuoteDataWithoutPhone.drivers?.getDriver(subjectNumber)
                ?: throw generateStateException())
        return if (full)
            CommonUtils.getFullFio(driver)
        else
            CommonUtils.getShortFio(driver)
    }

    /**
     * Keeps digits only, so "(12) 34-5" is stored as "12345"; no length or format check happens
     * here.
     */
    override fun enterPhone(phoneNumber: String) {
        _state.phone = Phone(phoneNumber.filterTo(StringBuilder()) {
            it.isDigit()
        }.toString())

        saveStateAsync()
    }

    override fun sendPhoneAuthorizationCode() {
        checkQuickQuoteStep()

        val listener = sendingSmsCodeListener
        Completable.fromAction(Action {
            _sendCode()
        })
                .subscribeOn(workerScheduler)
                .observeOn(outputScheduler)
                .doOnSubscribe(Consumer { listener?.onStart() })
                .subscribe(Action { listener?.onSuccess() },
                        Consumer<Throwable> { listener?.onError(it) })
    }

    override fun setPhoneAuthorizationCode(code: String) {
        checkQuickQuoteStep()

        val listener = settingSmsCodeListener
        Completable.fromAction(Action { _setCode(code) })
                .subscribeOn(workerScheduler)
                .observeOn(outputScheduler)
                .doOnSubscribe(Consumer { listener?.onStart() })
                .subscribe(Action { listener?.onSuccess() },
                        Consumer<Throwable> { listener?.onError(it) })
    }

    /**
     * Nothing is checked on the calling thread; every validation failure inside _complete reaches
     * onError.
     */
    override fun complete() {
        Single.fromCallable(Callable {
            _complete()
        })
                .subscribeOn(workerScheduler)
                .observeOn(outputScheduler)
                .doOnSubscribe(Consumer { completeBuyingListener?.onStart() })
                .subscribe(Consumer<InsurancePolicy> { completeBuyingListener?.onSuccess(it) },
                        Consumer<Throwable> { completeBuyingListener?.onError(it) })
    }

    /**
     * Builds the final policy from a completed deal and valid data, saves it under the vehicle
     * document's series number, posts payment events and then resets the whole process. The deal
     * is read into a local first because reset clears _state.deal while the posted events still
     * use it.
     */
    private fun _complete(): InsurancePolicy {
        val deal = this.deal
        val quickQuoteData = validQuickQuoteData
        val fullQuoteData = validFullQuoteData
        val conditions = fullQuoteData.conditions
        val effectiveDate = checkNotNull(conditions?.effectiveDate)
        val expirationDate = checkNotNull(fullQuoteData.conditions?.expirationDate)
        val vehicleDocument = checkNotNull(fullQuoteData.vehicleDocument)
        // The completed-deal check comes after the data checks, so missing data is reported first.
        check(deal.isCompleted())
        // Fields are written onto the InsurancePolicy.EOSAGO value itself before it is returned.
        val osago = InsurancePolicy.EOSAGO

        osago.number = deal.quoteNumber
        osago.vehicle = quickQuoteData.vehicle!!
        osago.vehicleDocument = vehicleDocument
        // The company is a fixed name, not taken from the deal or the rate.
        osago.company = InsuranceCompany("Пример Гарант")
        osago.startDate = effectiveDate.time
        osago.endDate = expirationDate.time
        osago.insurer = fullQuoteData.insurer!!
        osago.owner = fullQuoteData.owner!!
        osago.price = deal.paymentAmount
        osago.drivers = fullQuoteData.drivers!!
        savePurchasedPolicy(osago)

        outputScheduler.scheduleDirect {
            eventHandler.onBuyOsagoPaymentComplete(processId, deal.orderId, osago)
            eventHandler.onBuyOsagoPaymentComplete(
                    EventHandler.CompleteInsuranceProcessDescriptor(processId, deal.orderId, osago, deal.paymentAmount))
        }
        reset()

        return osago
    }

    /**
     * Worker-side final pricing. With dcState UNKNOWN the check runs first, and a positive result
     * throws NeedDiagnosticCardException; an already known NEED or NOT_NEED skips the check and
     * pricing proceeds. On success the rate is stored, the deal is marked for update, the
     * user-type answer and saved photos are cleared, and only then is the new full data stored and
     * saved.
     */
    private fun _pricing(newFullQuoteData: FullQuoteData): InsuranceRate {
        checkConnection()

        if (_state.dcState == DiagnosticCardState.UNKNOWN &&
                _checkNeedDiagnosticCard(newFullQuoteData.vehicleDocument!!,
                        newFullQuoteData.conditions!!.effectiveDate!!)) {

            throw NeedDiagnosticCardException()
        }

        val rate: InsuranceRate = apiGateway.pricing(validQuickQuoteData, newFullQuoteData)
        _state.rate = rate

        _state.needUpdateDeal = true
        _state.isCorrectUserType = null

        restorationManager.clearSavedPhotos(processId)

        _state.fullQuoteData = newFullQuoteData
        outputScheduler.scheduleDirect {
            eventHandler.onBuyOsagoFullQuoteFormComplete(processId)
        }

        saveState()

        return rate
    }

    /**
     * Calls the gateway only when no deal exists or one needs updating, passing the existing deal
     * id when there is one. The user-type check can throw IncorrectUserTypeException before any
     * deal request is sent.
     */
    private fun _saveDeal() {
        checkConnection()

        val tempDeal = _state.deal

        if (tempDeal == null || _state.needUpdateDeal) {
            authService.ping()

            ensureCorrectUserType()

            _state.deal = apiGateway.updateDeal(
                    authService.accessToken,
                    validQuickQuoteData, validFullQuoteData, tempDeal?.id, rate!!)

            _state.needUpdateDeal = false
        }

        saveState()
    }

    private fun _sendCode() {
        checkConnection()

        // Throws when no phone has been entered.
        val phone = _state.phone!!
        val authorizedPhone = authService.authorizedPhone
        // A different, already authorized phone drops the deal and auth first; the saveState below
        // persists that reset.
        if(authorizedPhone != null && authorizedPhone.value != phone.value){
            resetAuthorizedData()
        }

        authService.smsCode(phone)

        saveState()
    }

    private fun _setCode(code: String) {
        checkConnection()

        authService.signUp(code)

        saveState()
    }

    /**
     * The step checks chain from deal to calculation to quick quote, so the earliest unfinished
     * step throws first.
     */
    private fun checkDealStep() {
        //Шаг 3 => готовность к оплате
        checkCalculationStep()

        if (_state.deal == null)
            throw IllegalStateException("You can't call this method, because You have not completed step of deal")
    }

    private fun checkCalculationStep() {
        //Шаг 2 => расчитали стоимость
        checkQuickQuoteStep()

        //флаг рассчета
        check(_state.fullQuoteData != null) {
            "You can't call this method, because You have not completed the calculation of the amount of insurance"
        }
    }

    /**
     * Both a preliminary rate and quick data must exist.
     */
    private fun checkQuickQuoteStep() {
        //Нужно правильно инициализировать данные
        val rate = _state.rate
        checkNotNull(rate) {
            "You can't call this method, because You have not completed the calculation of the pre amount of insurance"
        }

        checkNotNull(_state.quickQuoteData) {
            "You can't call this method, because You have not completed the calculation of the pre amount of insurance"
        }
    }

    private fun checkConnection() {
        if (!connectivityChecker.isConnectionAvailable()) {
            throw NotConnectedException()
        }
    }

    private fun savePurchasedPolicy(osago: InsurancePolicy) {
        restorationManager.saveInsurancePolicy(
                checkNotNull(osago.vehicleDocument?.seriesNumber), osago)
    }

    private fun ensureCorrectUserType() {
        // The cached answer is used when set; otherwise the gateway's user type is compared with
        // CLIENT_TYPE_DEFAULT, and the result is cached before a mismatch throws.
        val correctType = _state.isCorrectUserType ?:
                (CLIENT_TYPE_DEFAULT ==
                apiGateway.getUserType(validQuickQuoteData,
                        validFullQuoteData,
                        validQuickQuoteData.vehicle!!, rate!!))

        _state.isCorrectUserType = correctType

        if (_state.isCorrectUserType == false) {
            throw IncorrectUserTypeException(generateThirdPartyLink())
        }
    }

    private fun generateThirdPartyLink(): String {
        // Any failure building the link falls back to the default link, so the user-type exception
        // always carries a link.
        return try {
            apiGateway
                    .createSravniRuCalculation(validFullQuoteData,
                            validQuickQuoteData.vehicle!!)
                    .link
        } catch (e: Exception) {
            SravniRuCalcInfo.getDefaultLink()
        }
    }

    /**
     * By default nothing is persisted; callers that pass false save later themselves.
     */
    private fun resetAuthorizedData(saveState: Boolean = false) {
        _state.deal = null
        _state.isCorrectUserType = null

        _state.needUpdateDeal = true

        authService.reset()

        restorationManager.clearSavedPhotos(processId)

        if (saveState) {
            saveState()
        }
    }

    /**
     * Changes memory only; callers persist. Driver ids are cleared only when the drivers are not
     * marked as multiple.
     */
    private fun resetIds() {
        _state.deal?.also { it.reset() }
        _state.fullQuoteData?.also {
            it.insurer?.run {
                id = null
                registeredAddress?.id = null
                homeAddress?.id = null
            }
            it.owner?.run {
                id = null
                registeredAddress?.id = null
                homeAddress?.id = null
            }

            it.drivers?.run {
                if (!isMultiple) {
                    this.drivers!!.forEach { it.id = null }
                }
            }
        }
    }

    private fun generateStateException(): IllegalStateException {
        return IllegalStateException("Necessary to pass the previous stage of the process")
    }

    private fun saveProcessIdAsync(processId: String) {
        doAsync { restorationManager.saveLastOsagoProcessId(processId) }
    }

    /**
     * Each valid* getter throws IllegalStateException for missing or invalid data instead of
     * returning null.
     */
    private val validFullQuoteData: FullQuoteData
        get() {
            val fullQuoteData = checkNotNull(_state.fullQuoteData)
            check(fullQuoteData.isValid())

            return fullQuoteData
        }

    private val validFullQuoteDataWithoutPhone: FullQuoteData
        get() {
            val fullQuoteData = checkNotNull(_state.fullQuoteData)
            check(fullQuoteData.isValidExceptPhone())
            return fullQuoteData
        }

    private val validQuickQuoteData: QuickQuoteData
        get() {
            val quickQuoteData = checkNotNull(_state.quickQuoteData)
            check(quickQuoteData.vehicle?.isValid() == true &&
                    quickQuoteData.city?.isCityValid == true)

            return quickQuoteData
        }

    /**
     * Synchronous write through the state getter, so the current auth state is saved too; it is
     * called directly from worker code.
     */
    private fun saveState() {
        restorationManager.saveProcessState(processId, state)
    }

    private fun saveStateAsync() {
        doAsync { saveState() }
    }

    /**
     * Fire-and-forget on the worker scheduler with no result thread; errors are dropped silently.
     */
    private fun doAsync(action: () -> Unit) {
        Completable.fromAction(Action(action))
                .subscribeOn(workerScheduler)
                .subscribe(Action { }, Consumer { })
    }

    companion object {

        /**
         * Vehicle age threshold in years for isNeedPreDiagnosticCard.
         */
        private const val COUNT_YEAR_FOR_DIAGNOSTIC_CARD = 3

        /**
         * ensureCorrectUserType compares the gateway's user type with this value; any other value
         * means an incorrect user type.
         */
        private const val CLIENT_TYPE_DEFAULT = "jfk1lah11ng4"

        private const val CALCULATION_STEP_NOT_PASSED_MESSAGE = "You can't call this method, because You have not completed the calculation of the amount of insurance"
        private const val PRE_CALCULATION_STEP_NOT_PASSED_MESSAGE = "You can't call this method, because You have not completed the calculation of the pre amount of insurance"
        private const val DEAL_STEP_NOT_PASSED_MESSAGE = "You can't call this method, because You have not completed step of deal"
    }
}

package ru.talrifen.cards

import io.reactivex.subjects.PublishSubject

import java.io.IOException

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.insurance.InsuranceCalculationHandlerReference
import ru.tinkoff.mcp.insurance.TisdkEventHelper
import ru.tinkoff.tisdk.GetInsurancePolicyUseCase
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.Subject

private val VehicleAsset.seriesNumber: String
    get() = vehicleLicense.seriesNumber

/**
 * Вспомогательный класс для обновления цен страховок.
 * Следит за КАСКО и ОСАГО страховками, которые могут быть оформлены в данный момент и расчитывает их цены.
 */
class InsurancePricesUpdater(
    private val getDocumentsUseCase: GetDocumentsUseCase,
    private val tisdkEventHelper: TisdkEventHelper,
    private val getInsurancePolicyUseCase: GetInsurancePolicyUseCase,
    val cachedInsurancesPricesUseCase: CachedInsurancesPricesUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler,
) : BaseUseCase(threadScheduler, postExecutionThread), InsurancePriceUpdateUseCase {

    /**
     * Serialized because onNext is called from several scheduler threads.
     */
    val refreshSubject: Subject<Unit> = PublishSubject.create<Unit>().toSerialized()

    /**
     * These collections are plain, non-thread-safe collections. Most access is guarded by the
     * class-level lock, so every new access must take that same lock. The pending set is never
     * changed in place: it is replaced whole, so readers on other threads see the old or the new set.
     */
    private val processingSeriesNumbers = mutableSetOf<String>()
    private val failedPriceSeries = mutableMapOf<String, Int>()
    @Volatile
    private var pendingSeriesNumbers: Set<String> = emptySet()

    init {
        // A quote the insurance SDK reports for a stored car (process id = its series number) reloads that car's prices.
        tisdkEventHelper.processIdSubject
            .observeOn(threadScheduler)
            .flatMapSingle { processId ->
                getDocumentsUseCase.getDocuments().firstOrError()
                    .map { documents -> Optional(documents.vehicles.firstOrNull { it.seriesNumber == processId }) }
            }
            .subscribe(FunctionConsumer4(InsuranceCalculationHandlerReference(this)), InsuranceErrorHandler(this))
            .let(::addDisposable)
    }

    /**
     * Запускает проверку нуждается ли в обновлении цена страховок [vehicleAsset].
     *
     * @param vehicleAsset Актив автомобиля, для которго расчитываются цены.
     */
    fun onAssetUpdated(vehicleAsset: Optional<VehicleAsset>) {
        // Does nothing when the value is absent. The reload is done synchronously on the calling
        // thread.
        vehicleAsset.value?.let { asset ->
            synchronized(InsurancePricesUpdater::class.java) {
                if (asset.isPending()) {
                    asset.calculatePrice(true)
                }
            }
        }
    }

    /**
     * Обновляет цены страховок для [vehicleAssets].
     *
     * @param vehicleAssets Транспортные средства, для которых рассчитываются страховки.
     */
    override fun updateInsurancePriceIfNeed(vehicleAssets: List<VehicleAsset>) {
        // Оставляем только авто, которых не было в предыдущем списке.
        val activeAssets = vehicleAssets.filter { !it.isPending() }

        // Replaces the pending set with the current list. Only assets that were not pending before
        // this call are scheduled.
        pendingSeriesNumbers = vehicleAssets.map { it.seriesNumber }.toSet()
        // Each asset gets its own Completable, so one failure does not stop the others, and errors
        // are swallowed by subscribeSafely.
        activeAssets.forEach { asset ->
            Completable
                .fromCallable { updatePriceIfNeeded(asset) }
                .subscribeOn(threadScheduler)
                .observeOn(postExecutionThread)
                .subscribeSafely()
        }
    }

    /**
     * Vehicle assets with their insurances, emitted again on every refresh.
     */
    fun assets(): Observable<List<VehicleAssetWithInsurance>> =
        Observable.combineLatest(
            getDocumentsUseCase.getDocuments().toObservable(),
            refreshSubject.startWith(Unit),
            BiFunction { documents: Documents, _: Unit -> documents.vehicles },
        )
            .doOnNext(ListConsumer(this))
            .map { toInsuranceItems(it) }

    fun notifyRefresh() {
        refreshSubject.onNext(Unit)
    }

    fun VehicleAsset.isPending() = seriesNumber
        .let(pendingSeriesNumbers::contains)

    @Throws(IOException::class)
    fun VehicleAsset.needsPriceUpdate(): Boolean {
        // A cached valid price means no calculation is needed.
        if (cachedInsurancesPricesUseCase.getValidPrices(this) != null) {
            return false
        }
        // A failed series is retried only after its vehicle key changes. Until then it stays
        // blocked.
        val hasFailed = if (failedPriceSeries.containsKey(seriesNumber)) {
            val failedKey = failedPriceSeries[seriesNumber]
            if (failedKey != null) {
                if (failedKey == cachedInsurancesPricesUseCase.calculateVehicleKey(this)) {
                    true
                } else {
                    // Ключ авто изменился, цену можно рассчитать снова.
                    failedPriceSeries.remove(seriesNumber)
                    false
                }
            } else {
                false
            }
        } else {
            false
        }

        // Only pending assets that have a quick quote get recalculated.
        return when {
            hasFailed -> false
            !isPending() -> false
            !cachedInsurancesPricesUseCase.hasQuickQuote(this) -> false
            else -> true
        }
    }

    /**
     * Если требуется, то обновляет цены страховок для авто, которое имеет ожидание обновлений.
     *
     * @param vehicleAsset Актив автомобиля с возможностью обновить цены страховок.
     */
    @Throws(IOException::class)
    fun updatePriceIfNeeded(vehicleAsset: VehicleAsset) {
        // The lock is shared with onAssetUpdated, so calculations for different assets never run
        // concurrently.
        synchronized(InsurancePricesUpdater::class.java) {
            if (vehicleAsset.needsPriceUpdate()) {
                vehicleAsset.calculatePrice(false)
            }
        }
    }

    fun VehicleAsset.calculatePrice(reloadOnly: Boolean) {
        processingSeriesNumbers.add(seriesNumber)

        // Emits a refresh before calculating so listeners see the asset marked as calculating.
        notifyRefresh()

        try {
            cachedInsurancesPricesUseCase.cachePrices(this, reloadOnly)
        } catch (throwable: Throwable) {
            Logger.logError(
                InsurancePricesUpdater::class.java.name,
                "Failed calculate price",
                throwable,
            )
            // Records the vehicle key at failure time, which needsPriceUpdate compares against.
            failedPriceSeries[seriesNumber] =
                cachedInsurancesPricesUseCase.calculateVehicleKey(this)
        }

        // Runs after both success and failure, so the calculating mark is always cleared.
        processingSeriesNumbers.remove(seriesNumber)
        notifyRefresh()
    }

    fun toInsuranceItems(vehicleAssets: List<VehicleAsset>): List<VehicleAssetWithInsurance> {
        return vehicleAssets.map { asset ->
            val insurancePolicy = AppUtils.getInsurancePolicy(getInsurancePolicyUseCase, asset)
            // This read is not under the lock, so it can observe a calculation in progress.
            val insuranceCalculating = asset.seriesNumber.let(processingSeriesNumbers::contains)
            val validPrices = cachedInsurancesPricesUseCase.getValidPrices(asset)
            VehicleAssetWithInsurance(
                asset = asset,
                boughtOsago = insurancePolicy,
                isInsurancesPriceLoading = insuranceCalculating,
                osagoPrice = validPrices?.prices?.osagoPrice,
                cascoPrice = validPrices?.prices?.cascoPrice,
            )
        }
    }
}

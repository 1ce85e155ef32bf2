/*
 * Loads insurance prices for a vehicle and stores them in the price repository under its licence
 * series number, together with a hash of the vehicle and the server time. getValidPrices returns
 * an entry only while that hash matches and a day has not passed, and removes it otherwise.
 * cachePrices and hasQuickQuote make blocking calls that can throw IOException, so they belong on
 * a worker thread. removeObsoletePrices prunes entries for vehicles outside a list, once per
 * instance.
 */
package ru.talrifen.cards

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.jvm.Throws
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.GetInsurancePolicyUseCase
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model
import io.reactivex.Scheduler

/**
 * Same key that cachePrices and getValidPrices use, so pruning compares like with like.
 */
private fun VehicleAsset.priceKey(): String = vehicleLicense.seriesNumber

class CachedInsurancesPricesUseCaseImpl(private val getInsurancePolicyUseCase: GetInsurancePolicyUseCase,
                          private val insurancePriceRepository: InsurancePriceRepository,
                          private val getCurrentTimeUseCase: ServerTimeProvider,
                          private val getInsurancesPricesUseCase: GetInsurancesPricesUseCase,
                          private val restoreVehicleUseCase: RestoreVehicleUseCase,
                          threadScheduler: Scheduler,
                          postExecutionThread: Scheduler) : BaseUseCase(threadScheduler, postExecutionThread),
    CachedInsurancesPricesUseCase, FineListView {


    /**
     * Volatile so a call on another thread sees the flag once one run has finished.
     */
    @Volatile
    private var initialized = false

    @Throws(IOException::class)
    override fun cachePrices(vehicleAsset: VehicleAsset, forceUpdate: Boolean) {
        // Проверяем состояние авто перед расчётом цены
        restoreVehicleUseCase.restoreRemotelyIfNeedBlocking(vehicleAsset, true)
        // With forceUpdate true, fresh prices are loaded, falling back to loadPrices only if that
        // call returns null.
        val prices = forceUpdate.takeIf { it }?.let { getInsurancesPricesUseCase.loadFreshPrices(vehicleAsset) }
                ?: getInsurancesPricesUseCase.loadPrices(vehicleAsset)
        val seriesNumber = vehicleAsset.vehicleLicense.seriesNumber
        // Prices are stored under the licence series number together with the vehicle key and the
        // time they were calculated.
        insurancePriceRepository.putPrice(seriesNumber, InsurancePriceInfo(prices, calculateVehicleKey(vehicleAsset), getCurrentTimeUseCase.currentTime))
    }

    override fun getValidPrices(asset: VehicleAsset): InsurancePriceInfo? {
        val seriesNumber = asset.vehicleLicense.seriesNumber
        val price = insurancePriceRepository.getPrice(seriesNumber)

        // The cached entry is dropped and null returned when the vehicle key no longer matches the
        // one stored in dayCount, or when the stored calculation date plus every24h(1) has passed.
        if (price != null && (calculateVehicleKey(asset) != price.dayCount || getCurrentTimeUseCase.currentTime > price.calculationDate.plus(TimeUnit.DAYS.toMillis(1)))) {
            insurancePriceRepository.removePrice(asset.vehicleLicense.seriesNumber)
            return null
        }
        return price
    }

    /**
     * Hashes the vehicle with reference names blanked and modification cleared, so only reference
     * ids and the other vehicle fields change the key.
     */
    override fun calculateVehicleKey(vehicleAsset: VehicleAsset): Int {
        // Because names are blanked before hashing, makers named "A" and "a" with the same id give
        // the same key, while a different id changes it.
        val vehicle = vehicleAsset.vehicle
        with(vehicleAsset.vehicle) {
            return vehicle.copy(
                maker = maker?.id?.let { Maker("", it) },
                model = model?.id?.let { Model("", it) },
                gearbox = gearbox?.id?.let { Gearbox("", it) },
                engine = engine?.id?.let { Engine("", it) },
                autobox = autobox?.id?.let { Autobox("", it) }
            ).hashCode()
        }
    }

    @Throws(IOException::class)
    override fun hasQuickQuote(asset: VehicleAsset): Boolean {
        // Without a maker or model the policy state must be fetched, which can throw IOException.
        return if (asset.vehicle.maker == null || asset.vehicle.model == null) {
            // A null policy state or a state without a quick quote gives false.
            getInsurancePolicyUseCase.getInsurancePolicyState(asset.vehicleLicense.seriesNumber)?.quickQuote != null
        } else {
            true
        }
    }

    /**
     * Удаление неактуальных цен
     */
    override fun removeObsoletePrices(assets: List<VehicleAsset>) {
        // Runs only once per instance; later calls return early even if the asset list differs.
        if (initialized) {
            return
        }
        // filterKeys builds a new map, so removing entries from the repository during forEach does
        // not touch the map being iterated; with an empty asset list every cached price goes.
        insurancePriceRepository.getPrices()
                .filterKeys { price -> assets.firstOrNull { it.priceKey() == price } == null }
                .forEach { insurancePriceRepository.removePrice(it.key) }
        initialized = true
    }

}

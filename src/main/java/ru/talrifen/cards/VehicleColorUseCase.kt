/*
 * Resolves a vehicle's color, refetching it from the attribute service when the stored fetch time
 * is missing or older than one day. The repository holds both the vehicle assets and the per-asset
 * color timestamp. The time provider and the attribute service are reached by casting constructor
 * dependencies, so other implementations fail at those casts.
 */
package ru.talrifen.cards

import java.util.concurrent.TimeUnit
import ru.tinkoff.mcp.data.repository.document.attribute.AttributeServiceImpl
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleColor
import io.reactivex.Scheduler

/**
 * Отвечает за получение цвета автомобиля.
 *
 * Попутно запоминает время получения данных об автомобиле.
 */
class VehicleColorUseCase constructor(
    private val documentRepository: DocumentRepository,
    private val attributeService: ClockMarker,
    private val getCurrentTimeUseCase: StatefulView,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), GetVehicleColorUseCase {

    /**
     * Looks the asset up by its license series number. The result is null if the asset, its
     * vehicle or its color is absent.
     */
    override fun getVehicleColor(vehicleAsset: VehicleAsset): VehicleColor? =
        documentRepository.findVehicleAssetByNumber(vehicleAsset.vehicleLicense.seriesNumber)
            ?.vehicle
            ?.color

    override fun resolveVehicleColor(vehicleAsset: VehicleAsset): VehicleColor? {
        val cacheTimeMillis = documentRepository.getColorTimestamp(vehicleAsset)
        // A missing timestamp counts as stale. With a stored time of 1,000 ms and a current time
        // of 86,401,001 ms, the gap of 86,400,001 exceeds 86,400,000, so the color is refetched.
        val outOfDate = cacheTimeMillis
            ?.let { (getCurrentTimeUseCase as ServerTimeProvider).currentTime.milliseconds - it > CACHE_TTL_MILLIS }
            ?: true
        return when {
            outOfDate -> {
                (attributeService as AttributeServiceImpl).run {
                    getColor(vehicleAsset.vehicleLicense.seriesNumber)
                        .also {
                            // The timestamp is saved only after getColor returns, using a fresh
                            // time reading. If getColor throws, nothing is saved and the next call
                            // tries again.
                            documentRepository.saveColorTimestamp(vehicleAsset,
                                                                       (getCurrentTimeUseCase as ServerTimeProvider).currentTime.milliseconds)
                        }
                }
            }
            else -> {
                // While the cache is fresh, the color on the passed asset wins, and the repository
                // copy is the fallback.
                vehicleAsset.vehicle.color ?: getVehicleColor(vehicleAsset)
            }
        }
    }

    companion object {
        /**
         * One day, or 86,400,000 ms.
         */
        private val CACHE_TTL_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}

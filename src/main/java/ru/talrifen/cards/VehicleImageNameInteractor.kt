/*
 * Picks a vehicle image name from a config of overridden and default images, and refreshes that
 * config from remote config. The config is read once per instance, from the repository or from the
 * bundled raw JSON when the repository has none, and is then held in cachedConfig. syncConfig runs
 * in the background at most once per day. It writes the fetched config to the repository's image
 * names file, records the sync time in prefs and leaves cachedConfig untouched.
 */
package ru.talrifen.cards

import java.io.FileOutputStream
import java.io.OutputStreamWriter
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.data.repository.document.VehicleImageNameRepositoryImpl
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.Vehicle
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action

class VehicleImageNameInteractor(
    private val vehicleImageNameRepository: VehicleImageNameRepository,
    private val getCurrentTimeUseCase: StatefulView,
    private val configService: ConfigService,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), LoadVehicleImageNameUseCase {

    private var cachedConfig: CachedImageNames? = null

    override fun hasImageName(vehicle: Vehicle): Single<Boolean> {
        return Single.fromCallable {
            getConfig().defaultImages.any {
                // Requires vehicle.autobox; without it the !! throws and the Single emits that
                // error.
                it.autoboxIds.contains(vehicle.autobox!!.id)
            }
        }
    }

    override fun findImageName(vehicle: Vehicle): String? {
        if (vehicle.autobox == null) {
            return null
        } else {
            // An overridden entry must match autobox, maker and model ids; a vehicle with no maker
            // matches only entries whose makerId equals null.
            getConfig().overriddenImages.firstOrNull {
                it.autoboxId == vehicle.autobox?.id && it.makerId == vehicle.maker?.id && it.modelId == vehicle.model?.id
            }?.let {
                return it.imageName
            }

            // Falls back to the first default entry that lists the autobox id.
            getConfig().defaultImages.firstOrNull {
                it.autoboxIds.contains(vehicle.autobox!!.id)
            }?.let {
                return it.imageName
            }
        }

        return null
    }

    private fun getConfig(): CachedImageNames {
        if (cachedConfig == null) {
            var config = vehicleImageNameRepository.loadImageNames()
            if (config == null) {
                // The fallback needs the repository's context and gson, so the repository must be
                // a VehicleImageNameRepositoryImpl or the cast throws.
                val repository = vehicleImageNameRepository as VehicleImageNameRepositoryImpl
                config = readRawJson(
                    repository.context,
                    R.raw.default_vehicle_images_config,
                    VehicleImagesConfigType(),
                    repository.gson
                )
            }

            cachedConfig = config
        }

        return cachedConfig!!
    }

    override fun syncConfig() {
        Completable.fromAction {
            val repository = vehicleImageNameRepository as VehicleImageNameRepositoryImpl
            // The default 0 means no sync has been recorded; the freshness check needs a positive
            // value, so the first call always fetches.
            val lastSyncTime: Long = (repository.prefsRepository as PrefsRepositoryImpl)
                .getOrDefault("VehicleImageNameRepository.last_sync_time", 0L)

            // skip while the previous sync is still fresh
            if (lastSyncTime > 0 && AppUtils.addDays(Time(lastSyncTime), 1) >= (getCurrentTimeUseCase as GetCurrentTimeUseCase).currentTime) {
                return@fromAction
            }

            // Any fetch, parse or write failure is only logged and no timestamp is stored, so the
            // next call tries again.
            try {
                val service = configService as ConfigServiceImpl
                val config = service.parse(
                    service.remoteConfig.getVehicleImagesConfig(),
                    CachedImageNames::class.java
                )
                // The file is written before the timestamp, so a stored time always follows a
                // completed write.
                OutputStreamWriter(FileOutputStream(repository.imageNamesFile), Charsets.UTF_8).use {
                    it.write(repository.gson.toJson(config))
                }

                (repository.prefsRepository as PrefsRepositoryImpl).put(
                    "VehicleImageNameRepository.last_sync_time",
                    (getCurrentTimeUseCase as GetCurrentTimeUseCase).currentTime.milliseconds
                )
            } catch (ex: Exception) {
                Logger.error(VehicleImageNameInteractor::class.java.simpleName, "Error sync config", ex)
            }
        }.subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .subscribe(NoOpAction)
    }

    private object NoOpAction : Action {
        override fun run() {}
    }
}

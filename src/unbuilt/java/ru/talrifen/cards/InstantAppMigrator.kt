/*
 * Runs a one-time move of vehicle data into DocumentRepository with freshly created subscriptions.
 * A preferences flag guards it: isDone reads the flag and performWork sets it. On Android O and
 * later it re-creates the subscription of each asset already in the repository; on older versions
 * it builds assets from the licenses in the instant app storage. Failures on single items are
 * logged and never stop the loop, and finishMigration runs only when there was something to
 * migrate.
 */
package ru.talrifen.cards

import android.os.Build

import ru.tinkoff.mcp.data.analytic.AnalyticsSpec
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense

/**
 * Migrate instant app data to new format, if necessary
 */
class InstantAppMigrator(
    private val instantAppManager: PlaceholderMarker,
    private val subscriptionService: SubscriptionService,
    private val documentRepository: DocumentRepository,
    private val prefsRepository: PreferencesRepository,
    private val analyticRepository: AnalyticRepository
) : ConditionalTask() {
    /**
     * The flag defaults to false, so the task counts as pending until performWork reaches its last
     * statement.
     */
    override val isDone: Boolean
        get() = prefsRepository.getOrDefault<Boolean>(Companion.PREF_INSTANT_APP_DATA_MIGRATED, false)

    override fun performWork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vehicleAssets: List<VehicleAsset> = documentRepository.vehicleAssets.value
            if (!vehicleAssets.isEmpty()) {
                for (asset in vehicleAssets) {
                    try {
                        // The new subscription keeps the old persistentId. The asset must already
                        // have a subscription, or the !! throws and the catch below deletes the
                        // asset.
                        val subscription: Subscription = subscriptionService.createVehicleSubscription(asset)
                        subscription.persistentId = asset.vehicleLicense.subscription!!.persistentId
                        asset.vehicleLicense.subscription = subscription
                        // saveAsset logs its own errors, so a failed save never reaches this catch
                        // and the asset is not deleted.
                        saveAsset(asset)
                    } catch (err: Throwable) {
                        Logger.error(
                            InstantAppMigrator::class.java.getName(),
                            "Error while migration asset: " + asset,
                            err
                        )
                        // A failed migration removes the asset; a failure to delete it is only
                        // logged.
                        try {
                            documentRepository.deleteVehicleAsset(asset)
                        } catch (ignored: Throwable) {
                            Logger.error(
                                InstantAppMigrator::class.java.getName(),
                                "Error while deleting asset: " + asset, ignored
                            )
                        }
                    }
                }
                // Reached only for a non-empty list, after every asset has been attempted.
                finishMigration()
            }
        } else {
            val licenses: Set<VehicleLicense> = instantAppManager.storage.licenses
            if (!licenses.isEmpty()) {
                for (license in licenses) {
                    // Each license gets a new asset. A license whose subscription cannot be
                    // created is skipped and never saved.
                    val asset: VehicleAsset = VehicleAsset(license)
                    var subscription: Subscription?
                    try {
                        subscription = subscriptionService.createVehicleSubscription(asset)
                    } catch (err: Throwable) {
                        Logger.error(
                            InstantAppMigrator::class.java.getName(),
                            "Error while creating subscription: " + license,
                            err
                        )
                        subscription = null
                    }
                    if (subscription != null) {
                        // reset id
                        asset.vehicleLicense.persistentId = 0L
                        asset.vehicleLicense.subscription = subscription
                        saveAsset(asset)
                    }
                }
                finishMigration()
            }
        }
        // The flag is set after either branch, even when nothing was found. An exception that
        // escapes earlier, such as from reading the lists or from the analytics call in
        // finishMigration, leaves the flag false.
        prefsRepository.put<Boolean>(Companion.PREF_INSTANT_APP_DATA_MIGRATED, true)
    }

    fun finishMigration() {
        // The analytics event is not guarded; only clearing the storage is.
        analyticRepository.finesSpec.event(AnalyticsSpec.EventType.EVENT, "InstantApp_Migrate")
        try {
            instantAppManager.storage.clear()
        } catch (ignored: Throwable) {
            Logger.error(
                InstantAppMigrator::class.java.getName(),
                "Error while cleaning instant app storage",
                ignored
            )
        }
    }

    /**
     * Errors are logged and swallowed, so the caller goes on to the next item.
     */
    fun saveAsset(asset: VehicleAsset) {
        try {
            documentRepository.saveVehicleAsset(asset)
        } catch (err: Throwable) {
            Logger.error(InstantAppMigrator::class.java.getName(), "Error while saving asset: " + asset, err)
        }
    }

    companion object {
        private const val PREF_INSTANT_APP_DATA_MIGRATED: String = "PREF_INSTANT_APP_DATA_MIGRATED"
    }
}

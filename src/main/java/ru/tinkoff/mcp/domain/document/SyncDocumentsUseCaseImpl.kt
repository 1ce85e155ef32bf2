/*
 * Synchronises the locally stored vehicle assets and driver licenses with the remote profile and
 * subscription services. dismiss is the entry point. Under a shared lock it flags a sync as
 * running. If the user is authorized, it merges profile and subscription documents; otherwise it
 * takes subscription documents alone, and both paths end in mergeAndSave and a delivery-channel
 * sync. mergeAndSave matches incoming documents to stored ones by series number, carries stored
 * ids and flags onto the incoming objects, and marks unmatched server-backed stored items for
 * deletion. It saves everything in one repository call, then notifies the delete listener; the
 * listener list and syncing flag are shared by every instance through the companion object.
 */
package ru.tinkoff.mcp.domain.document

import java.util.concurrent.atomic.AtomicBoolean
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.DeliveryChannelsUseCase
import ru.talrifen.cards.DialogListener
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.DocumentsUseCase
import ru.talrifen.cards.SyncDocumentsUseCase
import ru.talrifen.cards.Logger
import ru.talrifen.cards.MigrateAnonymousSubscriptionsUseCase
import ru.talrifen.cards.ProfileService
import ru.talrifen.cards.RestoreVehicleUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.SubscriptionService
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.talrifen.cards.SyncEndEvent
import ru.talrifen.cards.SyncLock
import ru.talrifen.cards.SyncStartEvent
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

/**
 * The two schedulers go to BaseUseCase; postExecutionThread is the one used here to post the start
 * and end sync events.
 */
class SyncDocumentsUseCaseImpl(
    private val documentRepository: DocumentRepository,
    private val securityUseCase: StatefulSecurityUseCase,
    private val profileService: ProfileService,
    private val subscriptionService: SubscriptionService,
    private val restoreVehicleUseCase: RestoreVehicleUseCase,
    private val deliveryChannelsUseCase: DeliveryChannelsUseCase,
    private val migrateAnonymousSubscriptionsUseCase: MigrateAnonymousSubscriptionsUseCase,
    private val deleteDocumentListener: DocumentsUseCase.Listener,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler,
) : BaseUseCase(threadScheduler, postExecutionThread), SyncDocumentsUseCase {

    /**
     * Created once per use case instance, so its request budget spans every sync this instance
     * runs, not one run.
     */
    private val profileUpdater = SubscriptionProfileUpdater()

    /**
     * Adds to the companion-level list, so a listener registered through any instance is visible
     * to all of them.
     */
    override fun addListener(listener: DialogListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: DialogListener) {
        listeners.remove(listener)
    }

    override fun dismiss() {
        // Serialises this sync with any other code that locks SyncLock.LOCK, so two syncs cannot
        // merge and save over each other.
        synchronized(SyncLock.LOCK) {
            try {
                // The flag is set before START is posted, so observers reacting to the event
                // already see isShown() return true.
                syncing.set(true)
                postExecutionThread.scheduleDirect(SyncStartEvent.START)
                if (securityUseCase.isAuthorized()) {
                    syncAuthorized()
                } else {
                    // Without authorization there are no profile documents, so an empty profile
                    // list is passed and the subscription documents alone become the server state.
                    val (assetsFromSubscription, driverLicensesFromSubscription) = subscriptionService.fetchDocuments()

                    mergeAndSave(
                        emptyList(),
                        assetsFromSubscription,
                        driverLicensesFromSubscription,
                    )
                    deliveryChannelsUseCase.syncChannels()
                }
            } finally {
                // Running in finally means an exception from either path still clears the flag and
                // posts END before it propagates.
                syncing.set(false)
                postExecutionThread.scheduleDirect(SyncEndEvent.END)
            }
        }
    }

    /**
     * Reports whether a sync is in progress, from the flag set and cleared around the body of
     * dismiss.
     */
    override fun isShown(): Boolean = syncing.get()

    private fun syncAuthorized() {
        // Runs migration and profile authorization before any documents are read, so the profile
        // and subscription fetches below see their results.
        migrateAnonymousSubscriptionsUseCase.syncSubscription()
        profileService.ensureAuthorized()
        val assetsFromProfile = profileService.getAssets().toMutableList()
        val driverLicensesFromProfile = profileService.getDriverLicenses().toMutableList()

        // Keeps one asset per vehicle series number. A later duplicate replaces the kept one if
        // the kept one lacks a driver license and the candidate has one, or has a null or empty
        // plate while the candidate's plate is non-empty, or has a missing or empty driver name
        // while the candidate's is non-empty.
        assetsFromProfile.removeDuplicates({ it.vehicleLicense.seriesNumber }) { current: VehicleAsset, candidate: VehicleAsset ->
            when {
                current.driverLicense == null && candidate.driverLicense != null -> true
                (current.vehicleLicense.licensePlate == null || current.vehicleLicense.licensePlate?.isEmpty() ?: false) &&
                    (candidate.vehicleLicense.licensePlate?.isNotEmpty() ?: false) -> true

                (current.driverLicense?.name == null || current.driverLicense?.name?.isEmpty() ?: false) &&
                    (candidate.driverLicense?.name?.isEmpty() == false) -> true

                else -> false
            }
        }
        // Keeps one driver per series number and prefers a later duplicate only when the kept
        // one's name is null or empty and the candidate's is non-empty.
        driverLicensesFromProfile.removeDuplicates(DriverLicense::seriesNumber) { current: DriverLicense, candidate: DriverLicense ->
            (current.name?.isEmpty() ?: true) && (candidate.name?.isEmpty() == false)
        }

        val (assetsFromSubscriptionNotSorted, driverLicencesFromSubscriptionNotSorted) = subscriptionService.fetchDocuments()
        val assetsFromSubscription = assetsFromSubscriptionNotSorted.toMutableList()
        val driverLicencesFromSubscription = driverLicencesFromSubscriptionNotSorted.toMutableList()

        Logger.log(
            logPriority = 2,
            tag = SyncDocumentsUseCaseImpl::class.java.name,
            message = "${assetsFromProfile.size} assets and ${driverLicensesFromProfile.size} drivers received from profile",
        )
        // Each profile asset takes the subscription and insurance reminder of the subscription
        // asset with the same series number. Matched subscription assets are removed from their
        // list, so only subscription-only assets remain to be saved beside the profile ones.
        assetsFromProfile.forEach { assetProfile ->
            Logger.log(
                logPriority = 2,
                tag = SyncDocumentsUseCaseImpl::class.java.name,
                message = "Processing profile asset with serverId: ${assetProfile.serverId}",
            )
            val assetSubscription = assetsFromSubscription.firstOrNull {
                it.vehicleLicense.seriesNumber == assetProfile.vehicleLicense.seriesNumber
            }
            if (assetSubscription != null) {
                // The subscription is copied before the updater runs because updateVehicleProfile
                // requires the profile asset to have a non-null subscription and throws otherwise.
                assetProfile.vehicleLicense.subscription = assetSubscription.vehicleLicense.subscription
                profileUpdater.updateVehicleProfile(assetSubscription, assetProfile)
                assetProfile.insuranceReminder = assetSubscription.insuranceReminder
                assetsFromSubscription.remove(assetSubscription)
            } else {
                Logger.log(
                    logPriority = 2,
                    tag = SyncDocumentsUseCaseImpl::class.java.name,
                    message = "Subscription for profile vehicle with id '${assetProfile.vehicleLicense.serverId}' not found",
                )
            }
            // A driver attached to an asset is merged here and dropped from the standalone profile
            // drivers, so it is not merged a second time in the loop below.
            assetProfile.driverLicense?.let { serverDriverLicense ->
                mergeProfileDriverWithSubscriberDriver(serverDriverLicense, driverLicencesFromSubscription)
                driverLicensesFromProfile.removeAll { it.seriesNumber == serverDriverLicense.seriesNumber }
            }
        }
        driverLicensesFromProfile.forEach { driverProfile ->
            mergeProfileDriverWithSubscriberDriver(driverProfile, driverLicencesFromSubscription)
        }

        // union gives a set in encounter order, profile drivers first, and drops any element equal
        // to one already present.
        mergeAndSave(
            assetsFromProfile,
            assetsFromSubscription,
            (driverLicensesFromProfile union driverLicencesFromSubscription).toList(),
        )
        deliveryChannelsUseCase.syncChannels()
    }

    /**
     * Copies the subscription of the first subscriber driver with the same series number onto the
     * profile driver and may push a profile update. It then removes that subscriber driver from
     * the list, which the caller relies on so the driver is not saved twice.
     */
    private fun mergeProfileDriverWithSubscriberDriver(
        profileDriver: DriverLicense,
        subscriberDrivers: MutableList<DriverLicense>,
    ) {
        val driverLicenseSubscription = subscriberDrivers.firstOrNull {
            it.seriesNumber == profileDriver.seriesNumber
        }

        if (driverLicenseSubscription != null) {
            profileDriver.subscription = driverLicenseSubscription.subscription
            profileUpdater.updateDriverProfile(driverLicenseSubscription, profileDriver)
            subscriberDrivers.remove(driverLicenseSubscription)
        } else {
            Logger.log(
                2,
                javaClass.name,
                "Subscription for profile driver with id '${profileDriver.serverId}' not found",
            )
        }
    }

    private fun mergeAndSave(
        assetsFromProfile: List<VehicleAsset>,
        assetsFromSubscription: List<VehicleAsset>,
        driverLicensesFromSubscription: List<DriverLicense>,
    ) {
        // Holds the same object references as the two lists, so the mutations below on
        // subscription assets also reach what is saved.
        val assetsOnServer = assetsFromProfile union assetsFromSubscription
        // blockingFirst blocks this thread until the repository emits its first value.
        val localDrivers = documentRepository.getDriverLicenses().blockingFirst()
        val localAssets = documentRepository.getVehicleAssets().blockingFirst()
        val assetsToDelete = mutableListOf<VehicleAsset>()
        val driversToDelete = mutableListOf<DriverLicense>()
        val reminders = mutableListOf<InsuranceReminder>()

        // Subscription assets carry no profile driver, so each one takes the driver license of the
        // stored asset with the same series number, if that asset has one.
        assetsFromSubscription.forEach { assetSub ->
            val associatedDriver = localAssets.firstOrNull {
                it.vehicleLicense.seriesNumber == assetSub.vehicleLicense.seriesNumber
            }?.driverLicense
            if (associatedDriver != null) {
                assetSub.driverLicense = associatedDriver
            }
        }

        // A matched incoming driver inherits the stored persistent ids and search flag so the save
        // updates the existing row. An unmatched stored driver is deleted only if it has a
        // serverId; drivers without one are left alone.
        for (driverFromDb in localDrivers) {
            val driverSub = driverLicensesFromSubscription.firstOrNull {
                it.seriesNumber == driverFromDb.seriesNumber
            }
            if (driverSub != null) {
                driverSub.persistentId = driverFromDb.persistentId
                driverSub.subscription?.copyPersistentId(driverFromDb.subscription)
                driverSub.subscription?.copySearchInProgress(driverFromDb.subscription)
            } else if (driverFromDb.serverId != null) {
                // set items for deletion
                driversToDelete.add(driverFromDb)
            }
        }

        localAssets.forEach { vehicleFromDb ->
            val vehicleOnServer = assetsOnServer.firstOrNull {
                it.vehicleLicense.seriesNumber == vehicleFromDb.vehicleLicense.seriesNumber
            }

            if (vehicleOnServer != null) {
                vehicleOnServer.persistentId = vehicleFromDb.persistentId
                vehicleOnServer.vehicleLicense.persistentId = vehicleFromDb.vehicleLicense.persistentId
                vehicleOnServer.vehicleLicense.subscription?.copyPersistentId(vehicleFromDb.vehicleLicense.subscription)
                // If any one of these vehicle fields is null, the whole stored vehicle replaces
                // the incoming one rather than just the missing fields.
                if (vehicleOnServer.vehicle.gearbox == null ||
                    vehicleOnServer.vehicle.color == null ||
                    vehicleOnServer.vehicle.maker == null ||
                    vehicleOnServer.vehicle.engine == null ||
                    vehicleOnServer.vehicle.gearbox == null ||
                    vehicleOnServer.vehicle.makerAndModel == null ||
                    vehicleOnServer.vehicle.year == null
                ) {
                    vehicleOnServer.vehicle = vehicleFromDb.vehicle
                }
                vehicleOnServer.vehicleLicense.subscription?.copySearchInProgress(vehicleFromDb.vehicleLicense.subscription)

                // When authorized, the vehicle is restored locally and a stored driver matching
                // its attached driver is taken back off the delete list, even if the driver loop
                // above marked it. Otherwise the stored asset's driver replaces whatever the
                // incoming one carried.
                if (securityUseCase.isAuthorized(false)) {
                    vehicleOnServer.let { restoreVehicleUseCase.restoreLocallyBlocking(it) }
                    vehicleOnServer.driverLicense?.let { driver ->
                        localDrivers.firstOrNull {
                            it.seriesNumber == driver.seriesNumber
                        }?.let { driverFromDb ->
                            driversToDelete.remove(driverFromDb)
                            driver.persistentId = driverFromDb.persistentId
                            driver.subscription?.copyPersistentId(driverFromDb.subscription)
                            driver.subscription?.copySearchInProgress(driverFromDb.subscription)
                        }
                    }
                } else {
                    vehicleOnServer.driverLicense = vehicleFromDb.driverLicense
                }

                // A stored reminder that has a server subscription id but no incoming counterpart
                // is added to reminders to keep it from being deleted. When both exist, the
                // incoming reminder takes the stored ids.
                if (vehicleOnServer.insuranceReminder == null &&
                    vehicleFromDb.insuranceReminder?.subscription?.serverId != null
                ) {
                    // this reminder is not on server, but is already in db, add it not to delete it
                    reminders.add(vehicleFromDb.insuranceReminder!!)
                } else if (vehicleOnServer.insuranceReminder != null && vehicleFromDb.insuranceReminder != null) {
                    // save the old id
                    vehicleOnServer.insuranceReminder!!.persistentId = vehicleFromDb.insuranceReminder!!.persistentId
                    vehicleOnServer.insuranceReminder!!.subscription?.copyPersistentId(vehicleFromDb.insuranceReminder!!.subscription)
                }
            } else {
                // add item for deletion
                if (vehicleFromDb.serverId != null) {
                    // Only stored assets with a serverId are deleted; an asset that was never on
                    // the server survives a sync.
                    assetsToDelete.add(vehicleFromDb)
                }
            }
        }

        documentRepository.saveDocuments(
            assetsOnServer.toList(),
            driverLicensesFromSubscription,
            assetsToDelete,
            driversToDelete,
            reminders,
        )
        // Listeners are told only after saveDocuments returns, so they observe the state after
        // deletion.
        assetsToDelete.forEach {
            deleteDocumentListener.onVehicleAssetChanged(it)
        }
        driversToDelete.forEach {
            deleteDocumentListener.onDriverLicenseChanged(it)
        }
    }

    /**
     * Copies the search flag from the argument into the receiver; a null argument leaves the
     * receiver unchanged.
     */
    private fun Subscription.copySearchInProgress(dst: Subscription?) {
        dst?.let { this.isSearchInProgress = it.isSearchInProgress }
    }

    /**
     * Removes duplicates by a selected [idValueExtractor].
     *
     * Not Sorted Order
     *
     * @param idValueExtractor returns local id value for element
     * @param shouldBeReplaced returns true if element should be replaced
     */
    private fun <T> MutableList<T>.removeDuplicates(
        idValueExtractor: (value: T) -> String,
        shouldBeReplaced: (existing: T, new: T) -> Boolean,
    ) {
        // groupBy keeps the order in which each key first appears, so each kept element sits where
        // its key first occurred, not where the winner was.
        val iterator = groupBy(idValueExtractor).iterator()
        val elementsToKeep = mutableListOf<T>()

        while (iterator.hasNext()) {
            val next = iterator.next()

            // The fold takes the first element, then lets each later one replace it when
            // shouldBeReplaced says so. For example, group [A without driver, B with driver, C
            // with driver] keeps B after the first step, and C replaces B only if a later rule
            // holds.
            val filteredValue = next.value.fold(null) { acc: T?, element: T ->
                when {
                    acc == null || shouldBeReplaced(acc, element) -> element
                    else -> acc
                }
            }

            if (filteredValue != null) {
                elementsToKeep.add(filteredValue)
            }
        }

        // The list is refilled in place, so callers holding this same list see the deduplicated
        // contents.
        clear()
        addAll(elementsToKeep)
    }

    /**
     * Copies the persistent id from the argument into the receiver; a null argument is ignored.
     */
    private fun Subscription.copyPersistentId(dst: Subscription?) {
        dst?.let { this.persistentId = it.persistentId }
    }

    companion object {
        /**
         * Shared by every instance; addListener and removeListener are the only shown code that
         * changes it.
         */
        val listeners: MutableList<DialogListener> = mutableListOf()
        /**
         * Shared by every instance, so isShown on any instance reflects a sync running in any
         * other.
         */
        val syncing = AtomicBoolean()
    }

    /**
     * Class for updating subscriptions in profile
     * only 10 profile requests are allowed.
     */
    inner class SubscriptionProfileUpdater {
        /**
         * One budget covers vehicle and driver updates together, and updateCount is only ever
         * incremented.
         */
        private val maxUpdates = 10
        private var updateCount = 0

        fun updateVehicleProfile(
            vehicleAssetSubscription: VehicleAsset,
            vehicleAssetProfile: VehicleAsset,
        ) {
            // A mismatched pair or a missing profile subscription throws IllegalArgumentException,
            // which aborts the whole sync through dismiss's finally block.
            require(vehicleAssetProfile.vehicleLicense.seriesNumber == vehicleAssetSubscription.vehicleLicense.seriesNumber)
            require(vehicleAssetProfile.vehicleLicense.subscription != null)
            // With updateCount at 10 the method returns before comparing anything, so later
            // differences are not sent.
            if (updateCount >= maxUpdates) {
                return
            }

            val theirVehicleLicense = vehicleAssetProfile.vehicleLicense
            val ourVehicleLicense = vehicleAssetSubscription.vehicleLicense
            // Any difference in name, plate or owner name sends the profile asset to the
            // subscription service and uses one unit of the budget.
            val requiresUpdating = vehicleAssetSubscription.name != vehicleAssetProfile.name ||
                theirVehicleLicense.licensePlate != ourVehicleLicense.licensePlate ||
                theirVehicleLicense.ownerName != ourVehicleLicense.ownerName
            if (requiresUpdating) {
                subscriptionService.updateVehicleSubscription(vehicleAssetProfile)
                updateCount++
            }
        }

        /**
         * Mirrors updateVehicleProfile but compares only the driver name before sending the
         * profile driver.
         */
        fun updateDriverProfile(
            driverSubscription: DriverLicense,
            driverProfile: DriverLicense,
        ) {
            require(driverProfile.subscription != null)
            require(driverProfile.seriesNumber == driverSubscription.seriesNumber)
            if (updateCount >= maxUpdates) {
                return
            }
            val requiresUpdating = (
                driverSubscription.name != driverProfile.name
                )
            if (requiresUpdating) {
                subscriptionService.updateDriverLicenseSubscription(driverProfile)
                updateCount++
            }
        }
    }
}

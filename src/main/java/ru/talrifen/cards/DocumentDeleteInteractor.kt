/*
 * Deletes driver licenses and vehicle assets, or only a vehicle's insurance reminder, from the
 * server profile, from subscriptions and from the local repository. Each removal runs inside
 * SyncLock.LOCK in a fixed order: the server profile copy first (only when authorized), then
 * subscriptions, then the local record. The listener is told only after the lock is released. If a
 * subscription deletion throws, the local record is saved again instead of deleted and the error
 * is rethrown, so the Completable wrappers fail and log it.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.Scheduler
import io.reactivex.Completable

internal open class DocumentDeleteInteractor(private val documentRepository: DocumentRepository,
                                             private val subscriptionService: SubscriptionService,
                                             private val profileService: ProfileService,
                                             private val securityUseCase: StatefulSecurityUseCase,
                                             private val attributeService: AttributeService,
                                             private val deleteDocumentEventListener: DocumentsUseCase.Listener,
                                             threadScheduler: Scheduler,
                                             postExecutionThread: Scheduler)
    : DocumentsUseCase, BaseUseCase(threadScheduler, postExecutionThread) {

    override fun saveVehicleAsset(vehicleAsset: VehicleAsset): Completable {
        return Completable.fromAction {
            val insuranceReminder = vehicleAsset.insuranceReminder

            // A vehicle without a reminder makes check throw IllegalStateException, which the
            // Completable emits as an error.
            check(insuranceReminder != null)
            synchronized(SyncLock.LOCK) {
                // Unlike deleteSubscription below, this does not look at the subscription's
                // serverId.
                insuranceReminder.subscription?.let {
                    subscriptionService.deleteSubscription(it)
                }
                documentRepository.deleteInsuranceReminder(insuranceReminder)
                // Clears the field on the caller's object so it no longer points at the deleted
                // reminder.
                vehicleAsset.insuranceReminder = null
            }
        }
    }

    override fun updateVehicleAsset(vehicleAsset: VehicleAsset): Completable {
        return Completable.fromAction { this.removeVehicleAsset(vehicleAsset) }
                .doOnError { throwable -> Logger.error(this@DocumentDeleteInteractor.javaClass.name, "Unable to delete vehicle", throwable) }
    }

    override fun updateDriverLicense(driverLicense: DriverLicense): Completable {
        return Completable.fromAction { this.removeDriverLicense(driverLicense) }
                .doOnError { throwable -> Logger.error(this@DocumentDeleteInteractor.javaClass.name, "Unable to delete driver", throwable) }
    }

    open fun removeDriverLicense(driverLicense: DriverLicense) {
        synchronized(SyncLock.LOCK) {
            if (securityUseCase.isAuthorized() && driverLicense.serverId != null) {
                profileService.deleteDriverLicense(driverLicense)
                // Clearing serverId means the re-save in the catch stores a record that a later
                // call will not try to delete from the profile again.
                driverLicense.serverId = null
            }
            try {
                deleteSubscription(driverLicense.subscription)
            } catch (e: Throwable) {
                documentRepository.saveDriverLicense(driverLicense)
                throw e
            }

            documentRepository.deleteDriverLicense(driverLicense)
        }
        // Reached only when no step above threw, and called outside the lock.
        deleteDocumentEventListener.onDriverLicenseChanged(driverLicense)
    }

    open fun removeVehicleAsset(vehicleAsset: VehicleAsset) {
        synchronized(SyncLock.LOCK) {
            if (securityUseCase.isAuthorized()) {
                if (vehicleAsset.serverId != null) {
                    profileService.deleteVehicleAsset(vehicleAsset)
                    profileService.deleteVehicleLicense(vehicleAsset.vehicleLicense)
                    vehicleAsset.serverId = null
                    vehicleAsset.vehicleLicense.serverId = null
                }
                if (vehicleAsset.vehicle.color != null) {
                    // Color cleanup runs whenever the user is authorized and a color is set, even
                    // when the asset had no serverId.
                    attributeService.removeColor(vehicleAsset.vehicleLicense.seriesNumber)
                }
            }

            try {
                // If the reminder's subscription deletion throws, the license subscription is not
                // attempted.
                deleteSubscription(vehicleAsset.insuranceReminder?.subscription)
                deleteSubscription(vehicleAsset.vehicleLicense.subscription)
            } catch (e: Throwable) {
                documentRepository.saveVehicleAsset(vehicleAsset)
                throw e
            }

            documentRepository.deleteVehicleAsset(vehicleAsset)
        }
        deleteDocumentEventListener.onVehicleAssetChanged(vehicleAsset)
    }

    private fun deleteSubscription(subscription: Subscription?) {
        // Skips a null subscription and one with a null or empty serverId, so subscriptionService
        // gets only a non-null subscription that has a serverId.
        if (!subscription?.serverId.isNullOrEmpty()) {
            subscriptionService.deleteSubscription(subscription!!)
        }
    }
}

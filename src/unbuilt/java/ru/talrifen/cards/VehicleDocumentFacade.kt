/*
 * Implements DocumentRepository by delegating every call to DocumentRepositoryImpl, adding
 * analytics only to vehicle asset add and remove and to document sync. Those three methods call
 * the repository first, then reach the tracker by casting instantAppManager to
 * InstantAppManagerImpl. The facade therefore needs that implementation: any other one makes the
 * cast throw ClassCastException after the repository change has already happened. All other
 * methods pass arguments and results through unchanged, and instantAppManager is used for nothing
 * else.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.document.DocumentRepositoryImpl
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

internal class VehicleDocumentFacade(
    private val instantAppManager: InstantAppManager,
    private val documentRepositoryImpl: DocumentRepositoryImpl
) : DocumentRepository {

    /**
     * Tracks the subscription using the asset's vehicleLicense. If the repository call throws, no
     * event is sent.
     */
    override fun addVehicleAsset(vehicleAsset: VehicleAsset) {
        documentRepositoryImpl.addVehicleAsset(vehicleAsset)
        (instantAppManager as InstantAppManagerImpl).tracker.trackDocumentAddSubscribed(vehicleAsset.vehicleLicense)
    }

    /**
     * Mirrors addVehicleAsset: it removes first, then sends the unsubscribe event keyed by the
     * same vehicleLicense.
     */
    override fun removeVehicleAsset(vehicleAsset: VehicleAsset) {
        documentRepositoryImpl.removeVehicleAsset(vehicleAsset)
        (instantAppManager as InstantAppManagerImpl).tracker.trackDocumentAddUnSubscribed(vehicleAsset.vehicleLicense)
    }

    /**
     * The synced event is sent once syncDocuments returns and carries no data of its own.
     */
    override fun syncDocuments() {
        documentRepositoryImpl.syncDocuments()
        (instantAppManager as InstantAppManagerImpl).tracker.trackDocumentsSynced()
    }

    /**
     * This and the other expression-bodied reads return the repository's results unchanged, with
     * their types inferred from DocumentRepositoryImpl.
     */
    override fun getVehicleAssetsByIds(persistentIds: List<Long>) =
        documentRepositoryImpl.getVehicleAssetsByIds(persistentIds)

    override fun getVehicleAsset(persistentId: Long) =
        documentRepositoryImpl.getVehicleAsset(persistentId)

    override fun getAutobox(id: String) =
        documentRepositoryImpl.getAutobox(id)

    override fun clearDocuments() =
        documentRepositoryImpl.clearDocuments()

    /**
     * Forwards all five lists in the same order. No tracking event is sent here, even for vehicles
     * saved or deleted through this path.
     */
    override fun saveDocuments(
        vehiclesToSave: List<VehicleAsset>,
        driversToSave: List<DriverLicense>,
        vehiclesToDelete: List<VehicleAsset>,
        driversToDelete: List<DriverLicense>,
        insuranceToDelete: List<InsuranceReminder>
    ) = documentRepositoryImpl.saveDocuments(
        vehiclesToSave,
        driversToSave,
        vehiclesToDelete,
        driversToDelete,
        insuranceToDelete
    )

    /**
     * The callback goes straight to the repository, which decides when it runs.
     */
    override fun onReady(action: () -> Unit) {
        documentRepositoryImpl.onReady(action)
    }

    /**
     * Unlike vehicle assets, driver license and insurance changes are forwarded without any
     * tracking call.
     */
    override fun addDriverLicense(driverLicense: DriverLicense) {
        documentRepositoryImpl.addDriverLicense(driverLicense)
    }

    override fun attachVehicleAsset(vehicleAsset: VehicleAsset, persistentId: Long) {
        documentRepositoryImpl.attachVehicleAsset(vehicleAsset, persistentId)
    }

    override fun addInsuranceReminder(insuranceReminder: InsuranceReminder) {
        documentRepositoryImpl.addInsuranceReminder(insuranceReminder)
    }

    override fun getDriverLicensesByIds(persistentIds: List<Long>) =
        documentRepositoryImpl.getDriverLicensesByIds(persistentIds)

    override fun getDriverLicense(persistentId: Long) =
        documentRepositoryImpl.getDriverLicense(persistentId)

    override fun getEngine(id: String) =
        documentRepositoryImpl.getEngine(id)

    override fun refreshDocuments() {
        documentRepositoryImpl.refreshDocuments()
    }

    override fun removeDriverLicense(driverLicense: DriverLicense) {
        documentRepositoryImpl.removeDriverLicense(driverLicense)
    }

    override fun getVehicleAssetId(vehicleAsset: VehicleAsset) =
        documentRepositoryImpl.getVehicleAssetId(vehicleAsset)

    override fun getVehicleAssets() =
        documentRepositoryImpl.getVehicleAssets()

    override fun findDriverLicense(persistentId: Long) =
        documentRepositoryImpl.findDriverLicense(persistentId)

    override fun getMaker(id: String) =
        documentRepositoryImpl.getMaker(id)

    override fun findDriverLicenseBySeries(seriesNumber: String) =
        documentRepositoryImpl.findDriverLicenseBySeries(seriesNumber)

    override fun findVehicleAsset(persistentId: Long) =
        documentRepositoryImpl.findVehicleAsset(persistentId)

    override fun hasDocuments() =
        documentRepositoryImpl.hasDocuments()

    override fun getSubscriptions() =
        documentRepositoryImpl.getSubscriptions()

    override fun findVehicleAssetByNumber(seriesNumber: String) =
        documentRepositoryImpl.findVehicleAssetByNumber(seriesNumber)

    override fun getDriverLicenses() =
        documentRepositoryImpl.getDriverLicenses()

    override fun getGearbox(id: String) =
        documentRepositoryImpl.getGearbox(id)

    override fun getDeliveryChannels() =
        documentRepositoryImpl.getDeliveryChannels()

    override fun getModel(id: String) =
        documentRepositoryImpl.getModel(id)

    override fun observeDocuments() =
        documentRepositoryImpl.observeDocuments()

    override fun getEnabledDeliveryChannels() =
        documentRepositoryImpl.getEnabledDeliveryChannels()

}

/*
 * Declares the storage contract for driver licenses, vehicle assets and their colour timestamps,
 * insurance reminders, subscriptions, delivery channels and car-reference data. A single record is
 * looked up in two forms: find methods return nullable results and get methods return non-null
 * ones. The combined Documents can be observed as a stream, and saveDocuments and runInTransaction
 * cover batch writes.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model
import io.reactivex.Flowable

interface DocumentRepository {

    /**
     * A boolean flag that is read, set and cleared through these three methods, apart from the
     * stored documents.
     */
    fun isSubscriberIdentified(): Boolean

    fun setSubscriberIdentified()

    fun resetSubscriberIdentified()

    fun saveDriverLicense(driverLicense: DriverLicense)

    fun saveVehicleAsset(vehicleAsset: VehicleAsset)

    /**
     * Stores a timestamp per vehicle asset, which getColorTimestamp reads back.
     */
    fun saveColorTimestamp(vehicleAsset: VehicleAsset, timestamp: Long)

    fun deleteInsuranceReminder(insuranceReminder: InsuranceReminder)

    fun findDriverLicense(licenseId: Long): DriverLicense?

    fun findDriverLicenseBySeries(series: String): DriverLicense?

    fun findVehicleAsset(vehicleAssetId: Long): VehicleAsset?

    fun findVehicleAssetByNumber(vehicleNumber: String): VehicleAsset?

    fun getDriverLicense(licenseId: Long): DriverLicense

    /**
     * List queries are exposed as Flowable streams rather than plain lists.
     */
    fun getDriverLicenses(): Flowable<List<DriverLicense>>

    /**
     * Narrows the licence stream to the given ids; the result is still a Flowable.
     */
    fun getDriverLicensesByIds(licenseIds: List<Long>): Flowable<List<DriverLicense>>

    fun getVehicleAsset(vehicleAssetId: Long): VehicleAsset

    /**
     * Returns null when no timestamp is stored for the asset.
     */
    fun getColorTimestamp(vehicleAsset: VehicleAsset): Long?

    fun getVehicleAssets(): Flowable<List<VehicleAsset>>

    fun getVehicleAssetsByIds(vehicleAssetIds: List<Long>): Flowable<List<VehicleAsset>>

    fun deleteDriverLicense(driverLicense: DriverLicense)

    fun deleteVehicleAsset(vehicleAsset: VehicleAsset)

    /**
     * Removes the stored documents in a single call.
     */
    fun deleteAllDocuments()

    fun observeDocuments(): Flowable<Documents>

    /**
     * Only the first two lists are required; the three trailing groups default to empty lists, so
     * a caller may pass just assets and licenses.
     */
    fun saveDocuments(
        assetsWithDuplicates: List<VehicleAsset>,
        addressesWithDuplicates: List<DriverLicense>,
        assetsGroup1: List<VehicleAsset> = emptyList(),
        assetsGroup2: List<DriverLicense> = emptyList(),
        remindersGroup3: List<InsuranceReminder> = emptyList()
    )

    /**
     * Runs the action inside one database transaction.
     */
    fun runInTransaction(action: () -> Unit)

    fun getSubscriptions(): Flowable<List<Subscription>>

    /**
     * Returns the available channels.
     */
    fun getDeliveryChannels(): Set<DeliveryChannel>

    /**
     * Both channel queries return plain sets, not streams; getDeliveryChannels gives the available
     * ones and this the enabled ones.
     */
    fun getEnabledDeliveryChannels(): Set<DeliveryChannel>

    /**
     * Car-reference lookups by string id, each returning a nullable model.
     */
    fun getAutobox(id: String): Autobox?

    fun getEngine(id: String): Engine?

    fun getMaker(id: String): Maker?

    fun getGearbox(id: String): Gearbox?

    fun getModel(id: String): Model?
}

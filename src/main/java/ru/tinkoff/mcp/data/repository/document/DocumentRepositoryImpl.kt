/*
 * Implements the document repository on top of a Room DAO, a preferences store and a
 * delivery-channel store. Domain vehicles, driver licenses and insurance reminders are turned into
 * database state types for writes and back into domain objects for reads, and Flowable queries map
 * every emitted list. Each vehicle's color timestamp lives in preferences under a key built from
 * its vehicle license series number, so vehicle deletion paths also remove that key. After a save,
 * the DAO returns maps from series number to stored ids, and those ids are written back onto the
 * caller's domain objects. observeDocuments reloads vehicles and driver licenses together whenever
 * a document table changes.
 */
package ru.tinkoff.mcp.data.repository.document

import ru.talrifen.cards.ConstantFunction
import ru.talrifen.cards.DbDriverLicenseWithSubscription
import ru.talrifen.cards.DeliveryChannelStore
import ru.talrifen.cards.DocumentDao
import ru.talrifen.cards.DocumentDao.PersistentIdMaps
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.Documents
import io.reactivex.Flowable
import io.reactivex.functions.Function
import ru.talrifen.cards.PreferencesRepository
import ru.talrifen.cards.DocumentsLoadCallable
import androidx.room.RxRoom
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.VehicleInfoState
import ru.talrifen.cards.mapList
import ru.talrifen.cards.toDriverLicense
import ru.talrifen.cards.toDriverLicenseResolved
import ru.talrifen.cards.toDriverLicenseWithSubscription
import ru.talrifen.cards.toReminderHolder
import ru.talrifen.cards.toSubscription
import ru.talrifen.cards.toVehicleAsset
import ru.talrifen.cards.toVehicleInfoState
import ru.tinkoff.mcp.data.db.AppDatabase
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Provider
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model

class DocumentRepositoryImpl(
    private val database: AppDatabase,
    private val documentDao: DocumentDao,
    private val deliveryChannelsRepository: DeliveryChannelStore,
    private val prefsRepository: PreferencesRepository,
) : DocumentRepository {

    /**
     * The flag reads as false until setSubscriberIdentified stores true; resetSubscriberIdentified
     * stores false rather than removing the key.
     */
    override fun isSubscriberIdentified(): Boolean {
        return prefsRepository.getOrDefault(KEY_SUBSCRIBER_IDENTIFIED, false)
    }

    override fun setSubscriberIdentified() {
        prefsRepository.put(KEY_SUBSCRIBER_IDENTIFIED, true)
    }

    override fun resetSubscriberIdentified() {
        prefsRepository.put(KEY_SUBSCRIBER_IDENTIFIED, false)
    }

    override fun getVehicleAssets(): Flowable<List<VehicleAsset>> {
        return documentDao.getAllVehicles().mapList { it.toVehicleAsset() }
    }

    override fun getVehicleAssetsByIds(persistentIds: List<Long>): Flowable<List<VehicleAsset>> {
        return documentDao.getVehiclesByIds(persistentIds).mapList { it.toVehicleAsset() }
    }

    /**
     * Unlike findVehicleAsset, a missing row here throws a NullPointerException from the !!
     * instead of returning null.
     */
    override fun getVehicleAsset(id: Long): VehicleAsset {
        return documentDao.getVehicleById(id)?.toVehicleAsset()!!
    }

    override fun findVehicleAsset(id: Long): VehicleAsset? {
        return documentDao.getVehicleById(id)?.toVehicleAsset()
    }

    /**
     * Returns null when no timestamp has been saved under this vehicle's series-number key.
     */
    override fun getColorTimestamp(vehicleAsset: VehicleAsset): Long? {
        val key = vehicleAsset.colorTimestampKey()
        return prefsRepository.get(key)
    }

    /**
     * The database row is deleted first and then the preference key. Another asset with the same
     * series number shares that key and loses its timestamp too.
     */
    override fun deleteVehicleAsset(vehicleAsset: VehicleAsset) {
        documentDao.deleteVehicleAsset(vehicleAsset.toVehicleInfoState())
        prefsRepository.remove(vehicleAsset.colorTimestampKey())
    }

    override fun getDriverLicenses(): Flowable<List<DriverLicense>> {
        return documentDao.getAllDriverLicenses().mapList { it.toDriverLicense() }
    }

    override fun getDriverLicensesByIds(persistentIds: List<Long>): Flowable<List<DriverLicense>> {
        return documentDao.getDriverLicensesByIds(persistentIds).mapList { it.toDriverLicense() }
    }

    /**
     * Throws a NullPointerException when no license has this id; use findDriverLicense when
     * absence is expected.
     */
    override fun getDriverLicense(id: Long): DriverLicense {
        return documentDao.getDriverLicenseById(id)?.toDriverLicense()!!
    }

    override fun findDriverLicense(id: Long): DriverLicense? {
        return documentDao.getDriverLicenseById(id)?.toDriverLicense()
    }

    override fun findDriverLicenseBySeries(seriesNumber: String): DriverLicense? {
        return documentDao.getDriverLicenseBySeriesNumber(seriesNumber)?.toDriverLicense()
    }

    override fun deleteDriverLicense(driverLicense: DriverLicense) {
        documentDao.deleteDriverLicense(driverLicense.toDriverLicenseResolved())
    }

    /**
     * Only subscriptions of the GIBDD provider are emitted; other providers never appear in this
     * stream.
     */
    override fun getSubscriptions(): Flowable<List<Subscription>> {
        return documentDao.subscriptionsByProvider(Provider.GIBDD).mapList { it.toSubscription() }
    }

    override fun getDeliveryChannels(): Set<DeliveryChannel> {
        return deliveryChannelsRepository.getAvailableChannels()
    }

    override fun getEnabledDeliveryChannels(): Set<DeliveryChannel> {
        return deliveryChannelsRepository.getSelectedChannels()
    }

    override fun observeDocuments(): Flowable<Documents> {
        // Reloads are moved onto Room's query executor, so the blocking load never runs on the
        // thread that delivered the invalidation.
        val observeScheduler = Schedulers.from(documentDao.db.queryExecutor)
        // fromCallable defers the work, so each table-change emission runs a fresh load instead of
        // reusing an earlier result.
        val documents = Maybe.fromCallable(DocumentsLoadCallable(documentDao))
        // Room emits once on subscription and again after any write that touches one of these
        // tables, so subscribers get an initial snapshot without waiting for a change.
        val dbChanges = RxRoom.createFlowable(
            documentDao.db,
            "Vehicle",
            "DriverLicense",
            "VehicleLicense",
            "Subscription",
            "InsuranceReminder",
        )
        // Reloads all documents whenever one of the document tables changes
        return dbChanges.observeOn(observeScheduler).flatMapMaybe(ConstantFunction(documents)).map(DocumentsMapper.MAPPER)
    }

    /**
     * All five lists go into a single DAO call, and ids come back as maps keyed by series number.
     * Color keys of deleted vehicles are removed before the database call, so they are already
     * gone if that call throws.
     */
    override fun saveDocuments(vehiclesToSave: List<VehicleAsset>, driversToSave: List<DriverLicense>, vehiclesToDelete: List<VehicleAsset>, driversToDelete: List<DriverLicense>, insuranceToDelete: List<InsuranceReminder>) {
        for (asset in vehiclesToDelete) {
            prefsRepository.remove(asset.colorTimestampKey())
        }
        val vehiclesStateToSave = vehiclesToSave.map { it.toVehicleInfoState() }
        val driversStateToSave = driversToSave.map { it.toDriverLicenseWithSubscription() }
        val vehiclesStateToDelete = vehiclesToDelete.map { it.toVehicleInfoState() }
        val driversStateToDelete = driversToDelete.map { it.toDriverLicenseWithSubscription() }
        // Each reminder is converted with 0L as the argument, because deletion needs only the
        // holder form.
        val insuranceStateToDelete = insuranceToDelete.map { it.toReminderHolder(0L) }
        val persistentIdMaps = documentDao.replaceAllVehicleData(
            vehiclesToSave = vehiclesStateToSave,
            driversToSave = driversStateToSave,
            vehiclesToDelete = vehiclesStateToDelete,
            driversToDelete = driversStateToDelete,
            insuranceToDelete = insuranceStateToDelete,
        )
        // Ids are assigned only after the DAO returns. A series number missing from the maps
        // throws a NullPointerException partway through, and the earlier objects keep their new
        // ids.
        assignVehiclePersistentIds(vehiclesToSave, persistentIdMaps)
        assignDriverPersistentIds(driversToSave, persistentIdMaps)
    }

    /**
     * blockingFirst blocks the caller until the DAO emits the current vehicle list, which is
     * needed to find every color key before the rows disappear.
     */
    override fun deleteAllDocuments() {
        val vehicles = documentDao.getAllVehicles().blockingFirst()
        for (vehicle in vehicles) {
            prefsRepository.remove(vehicle.toVehicleAsset().colorTimestampKey())
        }
        // Driver licenses are deleted before vehicles. Insurance reminders and subscriptions are
        // not deleted explicitly here.
        documentDao.deleteAllDriverLicenses()
        documentDao.deleteAllVehicles()
    }

    /**
     * Mutates the given objects in place. Every lookup uses the vehicle license series number: a
     * vehicle with series "AB1" gets vehiclesMap["AB1"] as its id.
     */
    fun assignVehiclePersistentIds(originals: List<VehicleAsset>, maps: PersistentIdMaps) {
        for (result in originals) {
            result.persistentId = maps.vehiclesMap[result.vehicleLicense.seriesNumber]!!
            result.vehicleLicense.persistentId = maps.vehicleLicensesMap[result.vehicleLicense.seriesNumber]!!
            // When the subscription is null, the safe-call assignment skips its right side, so the
            // missing map entry cannot throw.
            result.vehicleLicense.subscription?.persistentId = maps.vehicleSubMap[result.vehicleLicense.seriesNumber]!!
            // A nested driver license is looked up by its own series number through the driver
            // maps, not by the vehicle's.
            result.driverLicense?.let { assignDriverPersistentIds(listOf(it), maps) }
            result.insuranceReminder?.let {
                it.persistentId = maps.insuranceReminderIdsMap[result.vehicleLicense.seriesNumber]!!
                // As above, a null reminder subscription skips the insuranceSubMap lookup.
                it.subscription?.persistentId = maps.insuranceSubMap[result.vehicleLicense.seriesNumber]!!
            }
        }
    }

    /**
     * Keys are the driver license series numbers. A missing driversMap entry throws, while a
     * missing driverSubMap entry throws only when the license has a subscription.
     */
    fun assignDriverPersistentIds(originals: List<DriverLicense>, maps: PersistentIdMaps) {
        for (result in originals) {
            result.persistentId = maps.driversMap[result.seriesNumber]!!
            result.subscription?.persistentId = maps.driverSubMap[result.seriesNumber]!!
        }
    }

    /**
     * Each reference lookup returns null when no row matches and otherwise copies the row's name
     * and identifier into the model type.
     */
    override fun getGearbox(id: String): Gearbox? {
        return documentDao.getReferenceGearboxById(id)?.let { Gearbox(it.name, it.identifier) }
    }

    override fun getAutobox(id: String): Autobox? {
        return documentDao.getReferenceAutoboxById(id)?.let { Autobox(it.name, it.identifier) }
    }

    override fun getEngine(id: String): Engine? {
        return documentDao.getReferenceEngineById(id)?.let { Engine(it.name, it.identifier) }
    }

    override fun getModel(id: String): Model? {
        return documentDao.getReferenceModelById(id)?.let { Model(it.name, it.identifier) }
    }

    override fun getMaker(id: String): Maker? {
        return documentDao.getReferenceMakerById(id)?.let { Maker(it.name, it.identifier) }
    }

    /**
     * Deletes by persistentId alone, so the reminder must already carry the id assigned when it
     * was saved.
     */
    override fun deleteInsuranceReminder(insuranceReminder: InsuranceReminder) {
        documentDao.deleteInsuranceReminders(listOf(insuranceReminder.persistentId))
    }

    override fun saveColorTimestamp(vehicleAsset: VehicleAsset, timestamp: Long) {
        val key = vehicleAsset.colorTimestampKey()
        prefsRepository.put(key, timestamp)
    }

    override fun findVehicleAssetByNumber(seriesNumber: String): VehicleAsset? {
        return documentDao.getVehicleBySeriesNumber(seriesNumber)?.toVehicleAsset()
    }

    /**
     * Reuses the bulk replace with a one-element list, then copies the resulting ids back onto the
     * same object.
     */
    override fun saveVehicleAsset(vehicleAsset: VehicleAsset) {
        val maps = documentDao.replaceVehicleLicenses(listOf(vehicleAsset.toVehicleInfoState()))
        assignVehiclePersistentIds(listOf(vehicleAsset), maps)
    }

    override fun saveDriverLicense(driverLicense: DriverLicense) {
        // Passes only the drivers argument by name, so the same replace path stores a standalone
        // license.
        val maps = documentDao.replaceVehicleLicenses(drivers = listOf(driverLicense.toDriverLicenseWithSubscription()))
        assignDriverPersistentIds(listOf(driverLicense), maps)
    }

    /**
     * Room runs the action inside one database transaction, so DAO writes made inside it are
     * committed or rolled back together.
     */
    override fun runInTransaction(action: () -> Unit) {
        database.runInTransaction(Runnable(action))
    }

    /**
     * The fixed prefix is joined to the series number with no separator, so assets with equal
     * series numbers map to one key.
     */
    fun VehicleAsset.colorTimestampKey(): String {
        return "save_color_timestamp" + vehicleLicense.seriesNumber
    }

    /**
     * Converts the pair of vehicle and driver rows loaded by DocumentsLoadCallable into a
     * Documents value. It keeps no state, so the single MAPPER instance is shared by all
     * subscriptions.
     */
    private class DocumentsMapper : Function<Pair<List<VehicleInfoState>, List<DbDriverLicenseWithSubscription>>, Documents> {
        override fun apply(value: Pair<List<VehicleInfoState>, List<DbDriverLicenseWithSubscription>>): Documents {
            val vehicles = value.first.map { it.toVehicleAsset() }
            val drivers = value.second.map { it.toDriverLicense() }
            return Documents(vehicles, drivers)
        }

        companion object {
            val MAPPER = DocumentsMapper()
        }
    }
}

/**
 * Preference key for the subscriber-identified flag, shared by its getter, setter and reset.
 */
private const val KEY_SUBSCRIBER_IDENTIFIED = "subscriber_identified"

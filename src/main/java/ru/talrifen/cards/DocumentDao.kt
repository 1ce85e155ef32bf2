/*
 * Stores and reads vehicles, driver licenses, vehicle licenses, insurance reminders, subscriptions
 * and vehicle reference rows through Room. Reads come back either as Flowable streams or as single
 * nullable rows. Each write goes through a save helper that updates the row when the object
 * already has a positive id and inserts it otherwise. replaceVehicleLicenses saves each parent row
 * first and writes the returned id into its children before they are saved, then reports the new
 * ids keyed by series number. replaceAllVehicleData runs the deletions first and then that save
 * pass, all in one transaction.
 */
package ru.talrifen.cards

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Flowable
import ru.tinkoff.mcp.domain.document.Provider

/**
 * Room passes its database instance to this constructor when it builds the generated
 * implementation.
 */
@androidx.room.Dao
abstract class DocumentDao(
    val db: RoomDatabase
) {
    /**
     * The transaction makes Room read the query and any related rows for the result type together,
     * so the list is consistent; the Flowable emits again whenever an observed table changes.
     */
    @Transaction
    @Query("SELECT * FROM Vehicle")
    abstract fun getAllVehicles(): Flowable<List<VehicleInfoState>>

    /**
     * Room expands the list into one bind argument per id, so an empty list matches no rows.
     */
    @Transaction
    @Query("SELECT * FROM Vehicle WHERE id IN (:ids)")
    abstract fun getVehiclesByIds(ids: List<Long>): Flowable<List<VehicleInfoState>>

    /**
     * Compares the name column with the argument and returns null when no row matches; the call
     * blocks, so Room rejects it on the main thread unless that is explicitly allowed.
     */
    @Transaction
    @Query("SELECT * FROM Vehicle WHERE name = :serverId")
    abstract fun getVehicleBySeriesNumber(serverId: String): VehicleInfoState?

    @Transaction
    @Query("SELECT * FROM Vehicle WHERE name = :serverId")
    abstract fun getVehicleForSubscription(serverId: Long): VehicleInfoState?

    @Transaction
    @Query("SELECT * FROM Vehicle WHERE id = :id")
    abstract fun getVehicleById(id: Long): VehicleInfoState?

    @Transaction
    @Query("SELECT * FROM DriverLicense")
    abstract fun getAllDriverLicenses(): Flowable<List<DbDriverLicenseWithSubscription>>

    /**
     * Filters on the parentId column rather than on id.
     */
    @Transaction
    @Query("SELECT * FROM DriverLicense WHERE parentId iN (:drivers)")
    abstract fun getDriverLicensesByIds(drivers: List<Long>): Flowable<List<DbDriverLicenseWithSubscription>>

    /**
     * Unlike the stream queries above, these single-row lookups carry no transaction annotation.
     */
    @Query("SELECT * FROM DriverLicense WHERE name = :serverId")
    abstract fun getDriverLicenseForSubscription(serverId: Long): DbDriverLicenseWithSubscription?

    @Query("SELECT * FROM DriverLicense WHERE seriesNumber = :seriesNumber")
    abstract fun getDriverLicenseBySeriesNumber(seriesNumber: String): DbDriverLicenseWithSubscription?

    @Query("SELECT * FROM DriverLicense WHERE id = :id")
    abstract fun getDriverLicenseById(id: Long): DbDriverLicenseWithSubscription?

    open fun subscriptionsByProvider(provider: Provider): Flowable<List<ServerSubscriptionData>> =
        subscriptionsByProviderName(provider.providerName)

    /**
     * Hidden behind subscriptionsByProvider, which passes in the Provider's providerName.
     */
    @Query("SELECT * FROM Subscription WHERE provider = :provider")
    protected abstract fun subscriptionsByProviderName(provider: String?): Flowable<List<ServerSubscriptionData>>

    /**
     * Deletes by startMillis, which saveInsuranceReminder uses as the reminder's row id; an empty
     * list deletes nothing.
     */
    @Query("DELETE FROM InsuranceReminder WHERE startMillis IN (:insurances)")
    abstract fun deleteInsuranceReminders(insurances: List<Long>)

    // Rows that already have an id are updated, new ones are inserted
    open fun saveDriverLicense(driverLicense: DbDriverLicense): Long =
        if (driverLicense.id > 0L) {
            // Update returns nothing here, so the existing id is returned after it.
            updateDriverLicense(driverLicense)
            driverLicense.id
        } else {
            // Insert returns the new row id, which callers write back into the entity.
            insertDriverLicense(driverLicense)
        }

    /**
     * With REPLACE, a conflicting row is deleted and the new one inserted in its place.
     */
    @Insert(onConflict = REPLACE)
    protected abstract fun insertDriverLicense(driverLicense: DbDriverLicense): Long

    @Update
    protected abstract fun updateDriverLicense(driverLicense: DbDriverLicense)

    /**
     * Uses the same rule as the other save helpers: a positive id means update and return that id,
     * anything else means insert.
     */
    private fun saveSubscription(subscription: ServerSubscriptionData): Long =
        if (subscription.id > 0L) {
            updateSubscription(subscription)
            subscription.id
        } else {
            insertSubscription(subscription)
        }

    @Insert(onConflict = REPLACE)
    protected abstract fun insertSubscription(subscription: ServerSubscriptionData): Long

    @Update
    protected abstract fun updateSubscription(subscription: ServerSubscriptionData)

    /**
     * Blocking snapshot versions of the stream queries, used by
     * replaceAllVehicleDataInTransaction.
     */
    @Transaction
    @Query("SELECT * FROM Vehicle")
    protected abstract fun loadAllVehicles(): List<VehicleInfoState>

    @Transaction
    @Query("SELECT * FROM DriverLicense")
    protected abstract fun loadAllDriverLicenses(): List<DbDriverLicenseWithSubscription>

    /**
     * Walks each vehicle's graph in dependency order: driver license, vehicle, vehicle license,
     * insurance reminder, their subscriptions, and finally reference rows. Every save mutates the
     * passed objects by writing the new ids into them, so callers see the persisted ids
     * afterwards.
     */
    @Transaction
    open fun replaceVehicleLicenses(
        vehicles: List<VehicleInfoState> = emptyList(),
        drivers: List<DbDriverLicenseWithSubscription> = emptyList(),
    ): PersistentIdMaps {
        // Each map is keyed by series number: the driver license's for drivers, the vehicle
        // license's for everything tied to a vehicle.
        val driversMap = mutableMapOf<String, Long>()
        val vehicleLicensesMap = mutableMapOf<String, Long>()
        val vehiclesMap = mutableMapOf<String, Long>()
        val insuranceMap = mutableMapOf<String, Long>()
        val resultDriverSub = mutableMapOf<String, Long>()
        val resultVehicleLicenceSub = mutableMapOf<String, Long>()
        val resultInsuranceSub = mutableMapOf<String, Long>()
        // Holds the licenses already saved in this call, so a driver shared by several vehicles or
        // also passed in drivers is saved only once; matching uses equals.
        val driversToSave = arrayListOf<DbDriverLicense>()
        vehicles.forEach { vehicle ->
            val driver = vehicle.fines.firstOrNull()
            if (driver != null) {
                val existingDriver = driversToSave.find { it == driver.driverLicense }
                if (existingDriver == null) {
                    // The driver is saved before the vehicle so the vehicle row saved at the next
                    // step already carries the driver's id as parentId.
                    val parentId = saveDriverLicense(driver.driverLicense)
                    driver.driverLicense.id = parentId
                    vehicle.vehicle.parentId = parentId
                    driversToSave.add(driver.driverLicense)
                    driversMap[driver.driverLicense.seriesNumber] = parentId
                    val driverSubscription = driver.subscriptionList.firstOrNull()
                    if (driverSubscription != null) {
                        // Links the subscription to its driver before saving it; the same
                        // set-link, validate, save order is repeated for the vehicle and insurance
                        // subscriptions.
                        driverSubscription.secondSubscriptionId = parentId
                        driverSubscription.validateSingleDocumentAttachment()
                        resultDriverSub[driver.driverLicense.seriesNumber] = saveSubscription(driverSubscription)
                    }
                } else {
                    // A driver already saved in this pass contributes its existing id; its
                    // subscription is not saved again.
                    vehicle.vehicle.parentId = existingDriver.id
                }
            }
            val vehicleId = saveVehicle(vehicle.vehicle)
            vehicle.vehicle.id = vehicleId
            // first() throws NoSuchElementException when documents is empty, so every vehicle
            // needs at least one document.
            val licence = vehicle.documents.first()
            // The vehicle license's subscriptionId field holds the owning vehicle's id.
            licence.state.subscriptionId = vehicleId
            val vehicleLicenseId = saveVehicleLicense(licence.state)
            licence.state.persistentId = vehicleLicenseId
            vehiclesMap[licence.state.seriesNumber] = vehicleId
            vehicleLicensesMap[licence.state.seriesNumber] = vehicleLicenseId
            val vehicleSubscription = licence.items.firstOrNull()
            if (vehicleSubscription != null) {
                vehicleSubscription.firstSubscriptionId = vehicleLicenseId
                vehicleSubscription.validateSingleDocumentAttachment()
                resultVehicleLicenceSub[licence.state.seriesNumber] = saveSubscription(vehicleSubscription)
            }
            val insurance = vehicle.owners.firstOrNull()
            if (insurance != null) {
                // endMillis holds the owning vehicle's id and startMillis the reminder's own row
                // id. For example, a new reminder with startMillis 0 is inserted; if that returns
                // 7, startMillis becomes 7, and the next save updates row 7.
                insurance.reminder.endMillis = vehicleId
                val insuranceReminderId = saveInsuranceReminder(insurance.reminder)
                insuranceMap[licence.state.seriesNumber] = insuranceReminderId
                insurance.reminder.startMillis = insuranceReminderId
                // reminders may be null, in which case no insurance subscription is saved.
                val insuranceSubscription = insurance.reminders?.firstOrNull()
                if (insuranceSubscription != null) {
                    insuranceSubscription.thirdSubscriptionId = insuranceReminderId
                    insuranceSubscription.validateSingleDocumentAttachment()
                    resultInsuranceSub[licence.state.seriesNumber] = saveSubscription(insuranceSubscription)
                }
            }
            val reference = vehicle.vehicle.vehicleReference
            // Reference rows with an empty name are skipped; the others overwrite any existing row
            // through REPLACE.
            reference?.maker?.takeIf { it.name.isNotEmpty() }?.let { saveReferenceMaker(it) }
            reference?.model?.takeIf { it.name.isNotEmpty() }?.let { saveReferenceModel(it) }
            reference?.autobox?.takeIf { it.name.isNotEmpty() }?.let { saveReferenceAutobox(it) }
            reference?.engine?.takeIf { it.name.isNotEmpty() }?.let { saveReferenceEngine(it) }
            reference?.gearbox?.takeIf { it.name.isNotEmpty() }?.let { saveReferenceGearbox(it) }
        }
        // Standalone drivers already saved through a vehicle above are skipped.
        drivers.forEach { driver ->
            if (driver.driverLicense !in driversToSave) {
                val parentId = saveDriverLicense(driver.driverLicense)
                driver.driverLicense.id = parentId
                driversToSave.add(driver.driverLicense)
                driversMap[driver.driverLicense.seriesNumber] = parentId
                val driverSubscription = driver.subscriptionList.firstOrNull()
                if (driverSubscription != null) {
                    driverSubscription.secondSubscriptionId = parentId
                    driverSubscription.validateSingleDocumentAttachment()
                    resultDriverSub[driver.driverLicense.seriesNumber] = saveSubscription(driverSubscription)
                }
            }

        }
        // The maps contain only rows saved in this call.
        return PersistentIdMaps(driversMap, vehicleLicensesMap, vehiclesMap, insuranceMap, resultDriverSub, resultVehicleLicenceSub, resultInsuranceSub)
    }

    /**
     * Uses the positive-id rule; the id returned is written back by replaceVehicleLicenses.
     */
    protected fun saveVehicle(vehicle: VehicleFineRecord): Long =
        if (vehicle.id > 0L) {
            updateVehicle(vehicle)
            vehicle.id
        } else {
            insertVehicle(vehicle)
        }

    @Insert(onConflict = REPLACE)
    protected abstract fun insertVehicle(vehicle: VehicleFineRecord): Long

    @Update
    protected abstract fun updateVehicle(vehicle: VehicleFineRecord)

    /**
     * startMillis plays the role of the row id, so the same rule applies: positive means update,
     * zero or less means insert.
     */
    protected fun saveInsuranceReminder(reminder: TimeWindow): Long =
        if (reminder.startMillis > 0L) {
            updateInsuranceReminder(reminder)
            reminder.startMillis
        } else {
            insertInsuranceReminder(reminder)
        }

    @Insert(onConflict = REPLACE)
    protected abstract fun insertInsuranceReminder(insurance: TimeWindow): Long

    @Update
    protected abstract fun updateInsuranceReminder(insurance: TimeWindow)

    /**
     * The reference saves all use REPLACE, so saving the same id again overwrites the earlier row.
     */
    @Insert(onConflict = REPLACE)
    protected abstract fun saveReferenceMaker(maker: NameIdPair)

    @Insert(onConflict = REPLACE)
    protected abstract fun saveReferenceModel(model: ModelEntity)

    @Insert(onConflict = REPLACE)
    protected abstract fun saveReferenceAutobox(autobox: IdentifiedName)

    @Insert(onConflict = REPLACE)
    protected abstract fun saveReferenceEngine(engine: NamedItem)

    @Insert(onConflict = REPLACE)
    protected abstract fun saveReferenceGearbox(gearbox: NamedIdItem)

    /**
     * Reference rows are looked up by string id and come back null when missing.
     */
    @Query("SELECT * FROM ReferenceModel WHERE  id = :id")
    abstract fun getReferenceModelById(id: String): ModelEntity?

    @Query("SELECT * FROM ReferenceMaker WHERE  id = :id")
    abstract fun getReferenceMakerById(id: String): NameIdPair?

    @Query("SELECT * FROM ReferenceEngine WHERE  id = :id")
    abstract fun getReferenceEngineById(id: String): NamedItem?

    @Query("SELECT * FROM ReferenceAutobox WHERE  id = :id")
    abstract fun getReferenceAutoboxById(id: String): IdentifiedName?

    @Query("SELECT * FROM ReferenceGearbox WHERE  id = :id")
    abstract fun getReferenceGearboxById(id: String): NamedIdItem?

    protected fun saveVehicleLicense(vehicleLicense: DocumentData): Long =
        if (vehicleLicense.persistentId > 0L) {
            updateVehicleLicense(vehicleLicense)
            vehicleLicense.persistentId
        } else {
            insertVehicleLicense(vehicleLicense)
        }

    @Insert(onConflict = REPLACE)
    protected abstract fun insertVehicleLicense(licence: DocumentData): Long

    @Update
    protected abstract fun updateVehicleLicense(licence: DocumentData)

    /**
     * Deletes only the vehicle row; the other objects held in the passed state are not deleted by
     * this method.
     */
    fun deleteVehicleAsset(vehicleAsset: VehicleInfoState) {
        deleteVehicle(vehicleAsset.vehicle)
    }

    @Delete
    protected abstract fun deleteVehicle(vehicle: VehicleFineRecord)

    @Delete
    abstract fun deleteDriverLicense(driverLicense: DbDriverLicense)

    /**
     * Clears the whole table unconditionally.
     */
    @Query("DELETE FROM DriverLicense")
    abstract fun deleteAllDriverLicenses()

    @Query("DELETE FROM Vehicle")
    abstract fun deleteAllVehicles()

    /**
     * Runs as one transaction, so a failure in any delete or save rolls all of them back.
     */
    @Transaction
    open fun replaceAllVehicleData(
        vehiclesToSave: List<VehicleInfoState>,
        driversToSave: List<DbDriverLicenseWithSubscription>,
        vehiclesToDelete: List<VehicleInfoState>,
        driversToDelete: List<DbDriverLicenseWithSubscription>,
        insuranceToDelete: List<ReminderHolder>
    ): PersistentIdMaps {
        // Every deletion runs before any save, so the rows are matched by the ids they carry
        // before this call.
        deleteInsuranceReminders(insuranceToDelete.map { it.reminder.startMillis })
        deleteVehicles(vehiclesToDelete.map { it.vehicle.id })
        deleteDrivers(driversToDelete.map { it.driverLicense.id })
        return replaceVehicleLicenses(vehiclesToSave, driversToSave)
    }

    /**
     * Bulk deletes by id; an empty list deletes nothing.
     */
    @Query("DELETE FROM Vehicle WHERE id IN (:deleteCandidates)")
    protected abstract fun deleteVehicles(deleteCandidates: List<Long>)

    @Query("DELETE FROM DriverLicense WHERE id IN (:deleteCandidates)")
    protected abstract fun deleteDrivers(deleteCandidates: List<Long>)

    /**
     * Returns vehicles first and driver licenses second, each read with its own blocking query.
     */
    open fun replaceAllVehicleDataInTransaction(): Pair<List<VehicleInfoState>, List<DbDriverLicenseWithSubscription>> =
        loadAllVehicles() to loadAllDriverLicenses()

    /**
     * Returned by replaceVehicleLicenses. driversMap and driverSubMap are keyed by driver license
     * series number, and the other maps by vehicle license series number.
     */
    class PersistentIdMaps(
        val driversMap: Map<String, Long>,
        val vehicleLicensesMap: Map<String, Long>,
        val vehiclesMap: Map<String, Long>,
        val insuranceReminderIdsMap: Map<String, Long>,
        val driverSubMap: Map<String, Long>,
        val vehicleSubMap: Map<String, Long>,
        val insuranceSubMap: Map<String, Long>,
    )
}

/*
 * Keeps driver licenses and vehicle assets in a local repository and, when the user is authorized,
 * mirrors them to a server profile and to server-side subscriptions. Each public method holds
 * SyncLock.LOCK. It uses persistentId > 0 to tell whether a document is already stored locally,
 * and a non-empty serverId to tell whether it is already on the profile. Private attach, save and
 * merge helpers send data to profileService, then copy subscription and persistentId from the
 * caller's object onto the returned profile object so the local identity survives. Subscriptions
 * are created when they have no server id and updated otherwise, and the local repository save
 * comes after any profile and subscription calls on the same path.
 */
package ru.tinkoff.mcp.domain.document.modification

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.AttributeService
import ru.talrifen.cards.AnalyticRepository
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.SaveDocumentUseCase
import ru.talrifen.cards.ProfileService
import io.reactivex.Scheduler
import ru.talrifen.cards.SubscriptionService
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.talrifen.cards.SyncLock
import ru.talrifen.cards.runOrDefault
import ru.talrifen.cards.runOrLog
import ru.tinkoff.mcp.domain.document.DocumentAlreadyExistsException
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.tisdk.utils.switchToNullIfEmpty

/**
 * The schedulers are only passed to BaseUseCase. The other dependencies are used directly by the
 * synchronous methods below.
 */
internal class SaveDocumentUseCaseImpl(
    private val documentRepository: DocumentRepository,
    private val subscriptionService: SubscriptionService,
    private val analyticRepository: AnalyticRepository,
    private val profileService: ProfileService,
    private val attributeService: AttributeService,
    private val securityUseCase: StatefulSecurityUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), SaveDocumentUseCase {

    /**
     * The JVM monitor is reentrant, so findVehicleAsset can call this while already holding the
     * same lock.
     */
    override fun findDriverLicense(driverLicense: DriverLicense): DriverLicense = synchronized(SyncLock.LOCK) {
        // This is the same reference, not a copy, so attaching mutates the caller's object.
        val clone = driverLicense
        // Returns without any calls when the license is already on the profile or when no one is
        // logged in.
        if (!clone.serverId.isNullOrEmpty() || !securityUseCase.isAuthorized()) {
            return clone
        }

        // Saves locally the profile object, which by now carries the caller's subscription and
        // persistentId.
        return attachDriverLicense(clone).also { documentRepository.saveDriverLicense(it) }
    }

    override fun linkDocuments(
        vehicleAsset: VehicleAsset,
        driverLicense: DriverLicense
    ): VehicleAsset = synchronized(SyncLock.LOCK) {
        var vehicleAssetClone = vehicleAsset
        var newDriverLicense = driverLicense
        // Reads the stored state before any mutation, because mergeVehicleAssets needs the
        // previous asset as the profile's old version.
        val currentVehicleAsset = documentRepository.getVehicleAsset(vehicleAssetClone.persistentId)

        // Only one side is on the server here, so that side's counterpart is attached. For
        // example, a server asset with a local-only license attaches the license. In the opposite
        // case, the asset, its licenses and the asset itself are pushed to the profile.
        if (!vehicleAssetClone.serverId.isNullOrEmpty() && newDriverLicense.serverId.isNullOrEmpty()) {
            newDriverLicense = attachDriverLicense(newDriverLicense)
        } else if (vehicleAssetClone.serverId.isNullOrEmpty() && !newDriverLicense.serverId.isNullOrEmpty()) {
            vehicleAssetClone.vehicleLicense = attachVehicleLicense(vehicleAssetClone.vehicleLicense)
            vehicleAssetClone.driverLicense?.let { vehicleAssetClone.driverLicense = attachDriverLicense(it) }
            vehicleAssetClone = saveVehicleToProfile(vehicleAssetClone)
        }

        // Uses equality rather than identity. When the linked license is unchanged, nothing is
        // saved locally.
        if (vehicleAssetClone.driverLicense != newDriverLicense) {
            vehicleAssetClone.driverLicense = newDriverLicense
            // The merge needs both documents to have server ids, so the profile link is only
            // updated once both exist remotely.
            if (securityUseCase.isAuthorized() && !vehicleAssetClone.serverId.isNullOrEmpty()
                && !newDriverLicense.serverId.isNullOrEmpty()
            ) {
                vehicleAssetClone = mergeVehicleAssets(currentVehicleAsset, vehicleAssetClone)
            }
            documentRepository.saveVehicleAsset(vehicleAssetClone)
        }
        return vehicleAssetClone
    }

    /**
     * Same short-circuit as findDriverLicense. The nested findDriverLicense also saves the driver
     * license locally before the asset is inserted.
     */
    override fun findVehicleAsset(vehicleAsset: VehicleAsset): VehicleAsset = synchronized(SyncLock.LOCK) {
        if (!vehicleAsset.serverId.isNullOrEmpty() || !securityUseCase.isAuthorized()) {
            return vehicleAsset
        }

        vehicleAsset.vehicleLicense = attachVehicleLicense(vehicleAsset.vehicleLicense)
        vehicleAsset.driverLicense?.let { vehicleAsset.driverLicense = findDriverLicense(it) }
        return saveVehicleToProfile(vehicleAsset).also { documentRepository.saveVehicleAsset(it) }
    }

    @Throws(DocumentAlreadyExistsException::class)
    override fun addDriverLicense(driverLicense: DriverLicense): DriverLicense = synchronized(SyncLock.LOCK) {
        // A positive persistentId means a local row exists. For example, 0 goes to
        // createDriverLicense and is tracked as a "driver" addition, while 12 goes to
        // updateDriverLicense.
        return if (driverLicense.persistentId > 0) {
            updateDriverLicense(driverLicense)
        } else {
            createDriverLicense(driverLicense).also { analyticRepository.trackDocumentAddition("driver") }
        }
    }

    /**
     * Only syncs the subscription and saves the object exactly as passed. No profile call is made.
     */
    override fun removeDriverLicense(driverLicense: DriverLicense): Unit = synchronized(SyncLock.LOCK) {
        saveDriverLicenseSubscription(driverLicense)
        documentRepository.saveDriverLicense(driverLicense)
    }

    override fun addVehicleAsset(vehicleAsset: VehicleAsset): VehicleAsset = synchronized(SyncLock.LOCK) {
        // Same dispatch as addDriverLicense, tracked as "auto". The bike event fires for both new
        // and updated assets, using whatever serverId the asset ends up with.
        return (if (vehicleAsset.persistentId > 0) {
            updateVehicleAsset(vehicleAsset)
        } else {
            createVehicle(vehicleAsset).also { analyticRepository.trackDocumentAddition("auto") }
        }).also {
            if (it.vehicleLicense.isBike) {
                analyticRepository.trackBikeAddition(it.serverId)
            }
        }
    }

    /**
     * Like removeDriverLicense, this only syncs the subscription and stores the asset as given.
     */
    override fun removeVehicleAsset(vehicleAsset: VehicleAsset): Unit = synchronized(SyncLock.LOCK) {
        syncVehicleSubscription(vehicleAsset)
        documentRepository.saveVehicleAsset(vehicleAsset)
    }

    private fun attachDriverLicense(driverLicense: DriverLicense): DriverLicense {
        // Matches profile licenses by seriesNumber. On a match, the caller's object takes the
        // existing serverId before the update, so the profile updates rather than duplicates.
        // Otherwise a new license is inserted.
        val savedDriverLicense =
            profileService.getDriverLicenses().find { it.seriesNumber == driverLicense.seriesNumber }
                ?.let {
                    driverLicense.serverId = it.serverId
                    profileService.updateDriverLicense(it, driverLicense)
                }
                ?: profileService.insertDriverLicense(driverLicense)

        // Profile results lack local-only data, so subscription and persistentId are copied back
        // from the input.
        return savedDriverLicense.also { copyDriverLicenseFields(it, driverLicense) }
    }

    /**
     * Mirrors attachDriverLicense for vehicle licenses, matching on seriesNumber.
     */
    private fun attachVehicleLicense(vehicleLicense: VehicleLicense): VehicleLicense {
        val savedVehicleLicense =
            profileService.getVehicleLicenses().find { it.seriesNumber == vehicleLicense.seriesNumber }
                ?.let {
                    vehicleLicense.serverId = it.serverId
                    profileService.updateVehicleLicense(it, vehicleLicense)
                }
                ?: profileService.insertVehicleLicense(vehicleLicense)

        return savedVehicleLicense.also { copyVehicleLicenseFields(it, vehicleLicense) }
    }

    @Throws(DocumentAlreadyExistsException::class)
    private fun createDriverLicense(driverLicense: DriverLicense): DriverLicense {
        // The duplicate check by series runs before the state check, so a repeated series always
        // gives DocumentAlreadyExistsException.
        documentRepository.findDriverLicenseBySeries(driverLicense.seriesNumber)?.let {
            throw DocumentAlreadyExistsException()
        }

        // Reached from addDriverLicense only with persistentId <= 0, so in that path only a
        // present serverId triggers this.
        if (!driverLicense.serverId.isNullOrEmpty() || driverLicense.persistentId > 0) {
            throw IllegalArgumentException("Driver license already created")
        }

        return driverLicense
            .let {
                if (securityUseCase.isAuthorized())
                    // The original license is passed to runOrDefault as the default argument, next
                    // to the profile attach block.
                    runOrDefault("Failed to create driverLicense on profile", it) { attachDriverLicense(it) }
                else it
            }
            .also {
                // The subscription step runs after the profile step, so a created subscription
                // refers to the license state returned by it.
                runOrLog("Failed to create subscription on server") { saveDriverLicenseSubscription(it) }
            }
            .also { documentRepository.saveDriverLicense(it) }
    }

    private fun updateDriverLicense(driverLicense: DriverLicense): DriverLicense {
        var driverLicenseClone = driverLicense
        val currentDriverLicense = documentRepository.getDriverLicense(driverLicenseClone.persistentId)

        // An unchanged license causes no profile, subscription or repository calls.
        if (driverLicenseClone == currentDriverLicense) {
            return driverLicenseClone
        }

        // The series is the key used to match profile licenses, so it may not change on update.
        if (currentDriverLicense.seriesNumber != driverLicenseClone.seriesNumber) {
            throw IllegalStateException("Driver series change is unavailable")
        }

        if (securityUseCase.isAuthorized()) {
            // A license with no server id is attached by series. Otherwise the profile copy is
            // updated from the stored version to the new one, and local fields are restored.
            driverLicenseClone = if (driverLicenseClone.serverId.isNullOrEmpty())
                attachDriverLicense(driverLicenseClone)
            else
                profileService.updateDriverLicense(currentDriverLicense, driverLicenseClone)
                    .also { copyDriverLicenseFields(it, driverLicenseClone) }
        }

        try {
            saveDriverLicenseSubscription(driverLicenseClone)
        } catch (ex: Throwable) {
            // A subscription failure is swallowed only when isAuthorized(false) returns true.
            // Otherwise it propagates and the local save below is skipped.
            if (!securityUseCase.isAuthorized(false)) {
                throw ex
            }
        }
        documentRepository.saveDriverLicense(driverLicenseClone)
        return driverLicenseClone
    }

    private fun createVehicle(vehicleAsset: VehicleAsset): VehicleAsset {
        if (!vehicleAsset.serverId.isNullOrEmpty() || vehicleAsset.persistentId > 0) {
            throw IllegalArgumentException("Vehicle license already created")
        }

        // New assets must not carry a driver; drivers are linked later through linkDocuments.
        if (vehicleAsset.driverLicense != null) {
            throw IllegalArgumentException("Use attach() to attach driver")
        }

        // Duplicates are detected by the vehicle license series number, after the state checks.
        documentRepository.findVehicleAssetByNumber(vehicleAsset.vehicleLicense.seriesNumber)?.let {
            throw DocumentAlreadyExistsException()
        }

        return vehicleAsset
            .let { vehAsset ->
                if (securityUseCase.isAuthorized()) {
                    // The license is attached before the asset is inserted, so the inserted asset
                    // already refers to the profile license. The unmodified asset is the default
                    // argument.
                    runOrDefault("Failed to create vehicle on profile", vehAsset) {
                        vehAsset.vehicleLicense = attachVehicleLicense(vehAsset.vehicleLicense)
                        saveVehicleToProfile(vehAsset)
                    }
                } else vehAsset
            }
            .also { vehAsset ->
                runOrLog("Failed to create subscription on server") {
                    syncVehicleSubscription(vehAsset)
                    vehAsset.insuranceReminder?.let { insuranceReminder ->
                        insuranceReminder.subscription = subscriptionService.createInsuranceSubscription(insuranceReminder, vehAsset.vehicleLicense)
                    }
                }
            }
            .also { documentRepository.saveVehicleAsset(it) }
    }

    private fun updateVehicleAsset(vehicleAsset: VehicleAsset): VehicleAsset {
        var vehicleAssetClone = vehicleAsset
        val currentVehicleAsset = documentRepository.getVehicleAsset(vehicleAssetClone.persistentId)
        // The incoming driver license is replaced by the stored one, so an update cannot relink a
        // driver; only linkDocuments does that.
        vehicleAssetClone.driverLicense = currentVehicleAsset.driverLicense
        if (currentVehicleAsset.vehicleLicense.seriesNumber != vehicleAssetClone.vehicleLicense.seriesNumber) {
            throw IllegalStateException("Can't update vehicle license's series")
        }

        // Catalog entries are compared by id only, plus the year. Color is tracked separately so
        // it can be synced without a full asset update.
        val isVehicleDataEqual =
            currentVehicleAsset.vehicle.maker?.id == vehicleAssetClone.vehicle.maker?.id
                    && currentVehicleAsset.vehicle.model?.id == vehicleAssetClone.vehicle.model?.id
                    && currentVehicleAsset.vehicle.year == vehicleAssetClone.vehicle.year
                    && currentVehicleAsset.vehicle.autobox?.id == vehicleAssetClone.vehicle.autobox?.id
                    && currentVehicleAsset.vehicle.engine?.id == vehicleAssetClone.vehicle.engine?.id
                    && currentVehicleAsset.vehicle.gearbox?.id == vehicleAssetClone.vehicle.gearbox?.id

        val isVehicleLicenseChanged = currentVehicleAsset.vehicleLicense != vehicleAssetClone.vehicleLicense
        // Names are compared after switchToNullIfEmpty on both sides.
        val isVehicleNameChanged = currentVehicleAsset.name.switchToNullIfEmpty() != vehicleAssetClone.name.switchToNullIfEmpty()
        val isVehicleColorChanged = currentVehicleAsset.vehicle.color != vehicleAssetClone.vehicle.color
        val isReminderChanged = currentVehicleAsset.insuranceReminder != vehicleAssetClone.insuranceReminder

        if (securityUseCase.isAuthorized()) {

            // лицензия без serverId привязывается к профилю, изменённая - обновляется
            if (vehicleAssetClone.vehicleLicense.serverId.isNullOrEmpty()) {
                vehicleAssetClone.vehicleLicense = attachVehicleLicense(vehicleAssetClone.vehicleLicense)
            } else {
                if (isVehicleLicenseChanged) {
                    vehicleAssetClone.vehicleLicense = profileService.updateVehicleLicense(
                        currentVehicleAsset.vehicleLicense,
                        vehicleAssetClone.vehicleLicense
                    ).also { copyVehicleLicenseFields(it, vehicleAssetClone.vehicleLicense) }
                }
            }

            // checkNotNull is needed because driverLicense is a mutable property and cannot be
            // smart-cast after the null check.
            if (vehicleAssetClone.driverLicense != null && vehicleAssetClone.driverLicense?.serverId.isNullOrEmpty()) {
                vehicleAssetClone.driverLicense = attachDriverLicense(checkNotNull(vehicleAssetClone.driverLicense))
            }

            // если ничего не изменилось за исключением цвета, то нет необходимости обновлять / создавать ассет.
            // flag нужен для синхронизации цвета в дальнейшем
            var isVehicleUpdated = false
            // For example, if only the color changes from red to blue, the flag stays false and
            // the color is sent alone through setColor below.
            if (isVehicleLicenseChanged || isVehicleNameChanged || !isVehicleDataEqual) {
                isVehicleUpdated = true
                vehicleAssetClone =
                    if (vehicleAssetClone.serverId.isNullOrEmpty())
                        saveVehicleToProfile(vehicleAssetClone)
                    else
                        mergeVehicleAssets(currentVehicleAsset, vehicleAssetClone)
            }

            // синхронизация цвета
            if (isVehicleColorChanged) {
                // при обновлении/создании ассета цвет уже сохранён, иначе сохраняем его отдельно;
                // удалённый цвет удаляется в любом случае
                if (vehicleAssetClone.vehicle.color != null && !isVehicleUpdated) {
                    // Both asset paths above already write a non-null color, hence the
                    // !isVehicleUpdated guard.
                    attributeService.setColor(vehicleAssetClone.vehicleLicense.seriesNumber, vehicleAssetClone.vehicle.color!!)
                } else if (null == vehicleAssetClone.vehicle.color) {
                    attributeService.removeColor(vehicleAssetClone.vehicleLicense.seriesNumber)
                }
            }
        }

        // Vehicle data changes alone do not resync the subscription; only license or name changes
        // do. Failures follow the same isAuthorized(false) rule as driver licenses.
        if (isVehicleLicenseChanged || isVehicleNameChanged) {
            try {
                syncVehicleSubscription(vehicleAssetClone)
            } catch (ex: Throwable) {
                if (!securityUseCase.isAuthorized(false)) {
                    throw ex
                }
            }
        }

        if (isReminderChanged) {
            val currentReminder = currentVehicleAsset.insuranceReminder
            val newReminder = vehicleAssetClone.insuranceReminder

            // An old server subscription is deleted only when its serverId is non-empty. The new
            // reminder then reuses the old reminder's persistentId, so the local row is kept.
            currentReminder?.subscription?.serverId
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    subscriptionService.deleteSubscription(currentReminder.subscription!!)
                    newReminder?.persistentId = currentReminder.persistentId
                }

            // A removed reminder (new null) only deletes the old subscription. A present one
            // always gets a fresh insurance subscription that keeps the old subscription's local
            // persistentId.
            if (null != newReminder) {
                newReminder.subscription = subscriptionService.createInsuranceSubscription(newReminder, vehicleAssetClone.vehicleLicense)
                currentReminder?.subscription?.persistentId?.let { newReminder.subscription?.persistentId = it }
            }
        }

        // Runs outside the authorization block, so changes made while logged out are still stored
        // locally.
        return vehicleAssetClone.also { documentRepository.saveVehicleAsset(it) }
    }

    /**
     * The color goes to attributeService, keyed by license series, before insertion. The returned
     * profile asset then gets the caller's local fields.
     */
    private fun saveVehicleToProfile(vehicleAsset: VehicleAsset): VehicleAsset {
        vehicleAsset.vehicle.color?.let {
            attributeService.setColor(
                vehicleAsset.vehicleLicense.seriesNumber,
                it
            )
        }
        return copyVehicleAssetFields(profileService.insertVehicleAsset(vehicleAsset), vehicleAsset)
    }

    private fun mergeVehicleAssets(currentVehicleAsset: VehicleAsset, vehicleAsset: VehicleAsset): VehicleAsset {
        // The color is written only when it is non-null and differs from the stored one. Removal
        // is handled by updateVehicleAsset.
        vehicleAsset.vehicle.color
            ?.takeIf { currentVehicleAsset.vehicle.color != it }
            ?.let {
                attributeService.setColor(
                    vehicleAsset.vehicleLicense.seriesNumber,
                    it
                )
            }

        return copyVehicleAssetFields(
            profileService.updateVehicleAsset(currentVehicleAsset, vehicleAsset),
            vehicleAsset
        )
    }

    /**
     * Синхронизация подписки входящего VehicleAsset со стороны сервера.
     * Если подписки не существует, она создаётся, иначе - обновляется.
     *
     * @param vehicleAsset актив, который необходимо синзронизовать по подписке
     */
    private fun syncVehicleSubscription(vehicleAsset: VehicleAsset) {
        // Inside run, subscription refers to vehicleLicense.subscription. A newly created one
        // inherits the old local persistentId, so the stored row is reused.
        vehicleAsset.vehicleLicense.run {
            if (subscription?.serverId.isNullOrEmpty()) {
                subscriptionService
                    .createVehicleSubscription(vehicleAsset)
                    .also { cached -> subscription?.let { cached.persistentId = it.persistentId } }
                    .let { subscription = it }
            } else {
                subscriptionService.updateVehicleSubscription(vehicleAsset)
            }
        }
    }

    /**
     * Сохранение подписки водительского удостоверения.
     *
     * @param driverLicense документ, который следует сверить с подпиской
     */
    private fun saveDriverLicenseSubscription(driverLicense: DriverLicense) {
        // Same create-or-update rule as syncVehicleSubscription, applied to the driver license's
        // own subscription.
        if (driverLicense.subscription?.serverId.isNullOrEmpty()) {
            subscriptionService
                .createDriverLicenseSubscription(driverLicense)
                .also { cached -> driverLicense.subscription?.let { cached.persistentId = it.persistentId } }
                .let { driverLicense.subscription = it }
        } else {
            subscriptionService.updateDriverLicenseSubscription(driverLicense)
        }
    }

    companion object {

        /**
         * dest is the profile result and src is the caller's object. dest keeps its own catalog
         * objects only where the ids differ. For example, maker ids 5 and 5 take src's maker,
         * while 5 and 7 keep dest's.
         */
        private fun copyVehicleAssetFields(dest: VehicleAsset, src: VehicleAsset) = dest.apply {
            persistentId = src.persistentId

            vehicle.run {
                if (maker?.id == src.vehicle.maker?.id) maker = src.vehicle.maker
                if (model?.id == src.vehicle.model?.id) model = src.vehicle.model
                if (autobox?.id == src.vehicle.autobox?.id) autobox = src.vehicle.autobox
                if (engine?.id == src.vehicle.engine?.id) engine = src.vehicle.engine
                if (gearbox?.id == src.vehicle.gearbox?.id) gearbox = src.vehicle.gearbox
                // Color, the reminder and persistentId always come from src, because these are
                // handled outside the profile asset.
                color = src.vehicle.color
            }

            copyVehicleLicenseFields(vehicleLicense, src.vehicleLicense)
            // License fields are copied only when both sides have a driver; dest's driver license
            // is never set or cleared here.
            if (driverLicense != null && src.driverLicense != null) {
                copyDriverLicenseFields(
                    driverLicense!!,
                    src.driverLicense!!
                )
            }
            insuranceReminder = src.insuranceReminder
        }

        /**
         * Only subscription and persistentId are copied; all other license data stays as the
         * profile returned it.
         */
        private fun copyVehicleLicenseFields(dest: VehicleLicense, src: VehicleLicense) {
            dest.subscription = src.subscription
            dest.persistentId = src.persistentId
        }

        /**
         * Same as copyVehicleLicenseFields, but for driver licenses.
         */
        private fun copyDriverLicenseFields(dest: DriverLicense, src: DriverLicense) {
            dest.subscription = src.subscription
            dest.persistentId = src.persistentId
        }
    }
}

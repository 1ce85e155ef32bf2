/*
 * Each public load wraps a blocking builder in Single.fromCallable, runs it on threadScheduler,
 * delivers on postExecutionThread and hands the subscription to addDisposable. The callback's
 * onStart fires on subscribe, followed by onSuccess or onError, and errors are also logged. The
 * OSAGO and CASCO builders first try a remote restore of the vehicle. They then map the app's
 * vehicle, licence, driver licence and personal info into tisdk quote objects. Prolonging instead
 * copies the parts of an existing policy.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.RestoreVehicleUseCaseImpl
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.InsuranceConditions
import ru.tinkoff.tisdk.InsurancePolicy
import ru.tinkoff.tisdk.QueryCityUseCase
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.Vehicle
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.casco.CascoContact
import ru.tinkoff.tisdk.casco.CascoData
import ru.tinkoff.tisdk.subject.Driver
import ru.tinkoff.tisdk.subject.Drivers
import ru.tinkoff.tisdk.subject.Insurer
import ru.tinkoff.tisdk.subject.Phone
import ru.tinkoff.tisdk.vehicle.VehicleDocument
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * Use case that gathers data for buying or prolonging OSAGO and CASCO policies off the main
 * thread and delivers each result to its own nullable view callback.
 */
class BuyInsuranceDataCollectionUseCaseImpl(
    private val personalInfoUseCase: PersonalInfoUseCase,
    private val restoreVehicleUseCase: RestoreVehicleUseCase,
    private val queryCityUseCase: QueryCityUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), BuyInsuranceDataCollectionUseCase {

    @JvmField
    var osagoView: LoadCallback<BuyingQuotes>? = null
    @JvmField
    var cascoView: LoadCallback<CascoData>? = null
    @JvmField
    var prolongView: LoadCallback<BuyingQuotes>? = null

    override fun setOsagoView(view: LoadCallback<BuyingQuotes>?) {
        this.osagoView = view
    }

    override fun setCascoView(view: LoadCallback<CascoData>?) {
        this.cascoView = view
    }

    override fun setProlongView(view: LoadCallback<BuyingQuotes>?) {
        this.prolongView = view
    }

    override fun prolongCasco(asset: VehicleAsset, policy: InsurancePolicy) {
        // onStart fires on the calling thread as the chain is subscribed, before the callable runs
        // on threadScheduler; success and error arrive on postExecutionThread.
        val vp = Single.fromCallable { createProlongData(asset, policy) }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe { prolongView?.onStart() }
            .subscribe({ prolongView?.onSuccess(it) }, {
                Logger.logError(javaClass.name, "Failed to collect prolong CASCO data", it)
                prolongView?.onError(it)
            })
        addDisposable(vp)
    }

    override fun loadOsagoData(asset: VehicleAsset?) {
        // Same chain as prolongCasco, with buildOsagoData as the work and osagoView as the
        // callback; a failure is logged and then reported.
        val vp = Single.fromCallable { buildOsagoData(asset) }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe { osagoView?.onStart() }
            .subscribe({ osagoView?.onSuccess(it) }, {
                Logger.logError(javaClass.name, "Failed to collect buy OSAGO data", it)
                osagoView?.onError(it)
            })
        addDisposable(vp)
    }

    override fun loadCascoData(asset: VehicleAsset?) {
        val vp = Single.fromCallable {
            // Restoring first lets the vehicle read next reflect remotely restored data; a restore
            // failure is only logged, so loading goes on with what the asset already holds.
            asset?.let { restoreVehicleAsset(it) }
            // Runs on threadScheduler with everything else in the callable, so a failing city
            // lookup fails the whole load.
            val address = queryCityUseCase.detectUserCity()
            val vehicle = asset?.vehicle?.toTisdkVehicle()
            // The cast throws ClassCastException for any other PersonalInfoUseCase, and that error
            // reaches cascoView.onError.
            val phone = (personalInfoUseCase as PersonalInfoInteractor).getPhone()
            // No stored phone leaves the contact null instead of failing the load.
            val contact = if (phone != null) {
                CascoContact(Phone(phone))
            } else {
                null
            }
            CascoData(address, vehicle, contact)
        }.subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe { cascoView?.onStart() }
            .subscribe({ cascoView?.onSuccess(it) }, {
                Logger.logError(javaClass.name, "Failed to collect buy CASCO data", it)
                cascoView?.onError(it)
            })
        addDisposable(vp)
    }

    fun buildOsagoData(asset: VehicleAsset?): BuyingQuotes {
        asset?.let { restoreVehicleAsset(it) }
        // Without an asset every OSAGO purchase shares the same default process id.
        val processId = asset?.vehicleLicense?.seriesNumber ?: DEFAULT_BUYING_PROCESS_ID
        // Kept null so the insurer falls back to nothing when no phone is stored.
        val insurer: Insurer? = null
        val vehicle: Vehicle? = asset?.vehicle?.toTisdkVehicle()
        // The quick quote gets only the vehicle; a null asset gives a null vehicle.
        val quickQuoteData = QuickQuoteData(vehicle = vehicle)

        val vehicleDocument: VehicleDocument? =
            asset?.let {
                // The document carries plate and series number from the licence, typed as STS,
                // with the other two slots null.
                VehicleDocument(
                    it.vehicleLicense.licensePlate,
                    null,
                    VehicleDocument.TypeDocument.STS,
                    it.vehicleLicense.seriesNumber,
                    null
                )
            }

        val driverLicense = asset?.driverLicense
        val drivers: Drivers? = if (driverLicense != null) {
            // The name is joined as last, first and patronymic, with empty strings for missing
            // parts. For example, lastName Smith, firstName Ann and no patronymic give "Smith Ann
            // " with a trailing space, and a licence without a name gives a null name.
            Drivers(arrayOf(
                Driver(
                    3, driverLicense.name?.let {
                        "${it.lastName ?: ""} ${it.firstName ?: ""} ${it.patronymic ?: ""}"
                    }, null, null, driverLicense.seriesNumber, null, null
                )
            ))
        } else {
            null
        }

        // Phone and email come from the same interactor; the insurer is built from the phone when
        // present, and conditions exist only when an email is stored.
        val email = (personalInfoUseCase as PersonalInfoInteractor).getEmail()
        val fullQuoteData = FullQuoteData(vehicleDocument,
                insurer = (personalInfoUseCase as PersonalInfoInteractor)
                    .getPhone()
                    ?.let {
                        Insurer(Phone(it))
                    } ?: insurer,
                drivers = drivers,
                conditions = email?.let {
                    InsuranceConditions(effectiveDate = null, expirationDate = null, email = email)
                }
        )

        return BuyingQuotes(processId, quickQuoteData, fullQuoteData)
    }

    /**
     * Catches every Throwable, so a failed restore never stops the load; the false flag here
     * differs from the true that the price cache passes.
     */
    private fun restoreVehicleAsset(asset: VehicleAsset) {
        // Runs blocking, so it must be called from the worker scheduler, never the main thread.
        try {
            (restoreVehicleUseCase as RestoreVehicleUseCaseImpl).restoreRemotelyIfNeedBlocking(asset, false)
        } catch (t: Throwable) {
            Logger.logError(javaClass.name, "Failed to restore vehicle asset data", t)
        }
    }

    /**
     * Policy parts are copied as they are; the city comes from the owner's registered address and
     * the email in the conditions from the insurer.
     */
    fun createProlongData(asset: VehicleAsset, policy: InsurancePolicy): BuyingQuotes {
        // Each requireNotNull throws IllegalArgumentException on a policy missing that part, which
        // ends up in prolongView.onError.
        val owner = requireNotNull(policy.owner)
        val insurer = requireNotNull(policy.insurer)
        // The process id is the licence series number, as in buildOsagoData.
        val processId = asset.vehicleLicense.seriesNumber
        return BuyingQuotes(processId,
                quickQuoteData = QuickQuoteData(
                        city = owner.registeredAddress,
                        vehicle = requireNotNull(policy.vehicle)),
                fullQuoteData = FullQuoteData(
                        vehicleDocument = requireNotNull(policy.vehicleDocument),
                        insurer = insurer,
                        owner = owner,
                        drivers = requireNotNull(policy.drivers),
                        conditions = InsuranceConditions(effectiveDate = null, expirationDate = null, email = insurer.email)
                )
        )
    }

    /**
     * Maps the app's vehicle to the tisdk one field by field; a year such as "2015" becomes
     * Year(2015).
     */
    private fun ru.tinkoff.mcp.domain.document.Vehicle.toTisdkVehicle(): Vehicle {
        // References with a blank name or id are dropped to null rather than sent half-filled.
        val make = maker?.takeIf { it.name.isNotBlank() && it.id.isNotBlank() }
        val model = model?.takeIf { it.name.isNotBlank() && it.id.isNotBlank() }
        // toInt throws NumberFormatException on a non-numeric year, failing the whole load.
        val year = year?.let { ru.tinkoff.tisdk.carreference.model.Year(it.toInt()) }
        val autobox = autobox?.takeIf { it.name.isNotBlank() && it.id.isNotBlank() }
        val engine = engine?.takeIf { it.name.isNotBlank() && it.id.isNotBlank() }
        val gearbox = gearbox?.takeIf { it.name.isNotBlank() && it.id.isNotBlank() }
        val vehicleProperties = VehicleProperties(make, model, year, autobox, engine, gearbox)
        return Vehicle(vehicleProperties)
    }

    companion object {
        private const val DEFAULT_BUYING_PROCESS_ID = "default_osago_buying_process_id"
    }
}

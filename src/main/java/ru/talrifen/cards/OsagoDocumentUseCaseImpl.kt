/*
 * Fills the user's saved documents from an insurance policy through RxJava Completables: contacts,
 * driver licences, the vehicle and an expiry reminder. submitOsagoProcess chains three stages in
 * order: first unconfirmed phone and email, then the policy's drivers matched against the first
 * emitted list of saved licences, then, for an STS vehicle document, the series number. Several
 * helpers set input on modificationDocumentUseCase and then call its save, choose or update step,
 * so that shared editing state must be filled before the step runs.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.document.VehicleColorsProvider
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy
import ru.tinkoff.tisdk.subject.Driver
import ru.tinkoff.tisdk.vehicle.VehicleDocument
import ru.tinkoff.tisdk.Vehicle as TISDKVehicle
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Maybe

/**
 * Only submitOsagoProcess applies threadScheduler and postExecutionThread. Its andThen arguments
 * are built when the method is called, not on subscription, so an STS document without a series
 * number makes checkNotNull throw IllegalStateException from the call itself.
 * attachDriverToVehicle edits the asset from VehicleAssetByNumberCallable. When
 * ModificationDocumentCallable yields true, it refreshes current data; otherwise it sets the first
 * saved licence named by the policy on initialVehicleAsset and saves the vehicle.
 */
class OsagoDocumentUseCaseImpl(
        val personalInfoUseCase: PersonalInfoUseCase,
        val modificationDocumentUseCase: ModificationDocumentUseCase,
        val documentRepository: DocumentRepository,
        val colorsProvider: VehicleColorsProvider,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), PaymentContract {

    /** Заполняем телефон и email из данных страхователя, затем обрабатываем водителей полиса и СТС */
    override fun submitOsagoProcess(osagoProcessId: String, orderId: String, insurancePolicy: InsurancePolicy): Completable =
            Completable.fromCallable {
                // Contacts are written only when none is stored, so existing values are kept.
                if (personalInfoUseCase.getPhone().isNullOrEmpty()) {
                    // substring(1) drops the first character, so "+123" becomes "123"; an empty
                    // value throws StringIndexOutOfBoundsException, which fromCallable turns into
                    // an error that skips the later stages.
                    personalInfoUseCase.saveUnconfirmedPhone(insurancePolicy.insurer?.phone?.value?.substring(1))
                }
                if (personalInfoUseCase.getEmail().isNullOrEmpty()) {
                    personalInfoUseCase.saveUnconfirmedEmail(insurancePolicy.insurer?.email)
                }
            }.andThen(
                    collectPolicyDrivers(insurancePolicy)
                            ?.let { drivers ->
                                documentRepository.getDriverLicenses().firstOrError()
                                        .flatMapCompletable(LicenseSourcesMapper(this, drivers))
                            } ?: Completable.complete()
            ).andThen(
                    if (insurancePolicy.vehicleDocument?.typeDocument == VehicleDocument.TypeDocument.STS)
                        checkNotNull(insurancePolicy.vehicleDocument?.seriesNumber).let { seriesNumber ->
                            Single.fromCallable(LicenseSeriesCallable(this, seriesNumber))
                                    .flatMapCompletable(InsuranceVehicleSaver(this, orderId, seriesNumber, insurancePolicy))
                        }
                    else Completable.complete()
            ).subscribeOn(threadScheduler)
                    .observeOn(postExecutionThread)

    override fun findVehicleAsset(osagoProcessId: String): Maybe<VehicleAsset?> =
            Maybe.fromCallable<VehicleAsset?> {
                with(documentRepository.findVehicleAssetByNumber(osagoProcessId)) {
                    // Assets that already have an insuranceReminder are hidden; a null result
                    // makes Maybe.fromCallable complete empty.
                    if (this != null && insuranceReminder == null) this else null
                }
            }

    /** Добавляем-изменяем водительское удостоверение и сохраняем документ */
    fun modifyDriverLicense(driverLicense: DriverLicense?, driver: Driver, seriesNumber: String): Completable =
            if (driverLicense == null) modificationDocumentUseCase.addDriver()
                    .andThen(modificationDocumentUseCase.inputDriverUseCase.enterSeriesNumber(seriesNumber))
                    .andThen(with(driver) { modificationDocumentUseCase.inputDriverUseCase.enterName(lastName!!, firstName!!, middleName ?: "") })
                    .andThen(modificationDocumentUseCase.saveDocument())
            else with(driverLicense) {
                // пустые части имени берём у водителя из полиса
                val licenseName = name?.apply {
                    // name?.apply changes the licence's own Name object, so editDriver below
                    // receives the filled name; for example, an empty firstName with driver
                    // firstName "B" becomes "B", while non-empty parts stay.
                    if (firstName.isNullOrEmpty()) firstName = driver.firstName
                    if (lastName.isNullOrEmpty()) lastName = driver.lastName
                    if (patronymic.isNullOrEmpty()) patronymic = driver.middleName
                } ?: Name(driver.lastName, driver.firstName, driver.middleName)
                // If the licence has no name, the Name built from the driver is only entered as
                // input. The !! checks run when this method is called, because andThen arguments
                // are evaluated eagerly.
                modificationDocumentUseCase.editDriver(driverLicense)
                        .andThen(with(licenseName) { modificationDocumentUseCase.inputDriverUseCase.enterName(lastName!!, firstName!!, patronymic ?: "") })
            }.andThen(modificationDocumentUseCase.saveDocument())

    /** Добавляем-изменяем госномер транспортного средства */
    fun updateLicensePlate(vehicleDocument: VehicleDocument?) {
        // Does nothing when the document or its plate is null, and acts at once rather than as a
        // Completable.
        vehicleDocument?.licensePlate?.also {
            modificationDocumentUseCase.inputVehicleLicenseUseCase.onLicensePlateChanged(it)
        }
    }

    /** Дополняем незаполненные поля ТС данными из полиса; если что-то изменилось, выбираем это ТС */
    fun applyVehicleProperties(vehicle: Vehicle, tisVehicle: TISDKVehicle): Completable =
            Completable.defer {
                with(vehicle.copy()) {
                    // Turns true only when a field is taken from the policy; the default colour
                    // does not count.
                    var isEdit = false
                    if (maker == null) {
                        tisVehicle.properties.maker?.let {
                            maker = it
                            isEdit = true
                        }
                    }
                    // Each later field is filled only if the previous field now equals the
                    // policy's value, so two vehicles' data are not mixed; with vehicle maker "A"
                    // and policy maker "B", the model stays null.
                    if (model == null && maker == tisVehicle.properties.maker) {
                        tisVehicle.properties.model?.let {
                            model = it
                            isEdit = true
                        }
                    }
                    // Equality includes null: if both models are null, the test passes and the
                    // year may still be taken.
                    if (year == null && model == tisVehicle.properties.model) {
                        tisVehicle.properties.year?.let {
                            year = it.intValue
                            isEdit = true
                        }
                    }
                    if (autobox == null && year == tisVehicle.properties.year?.intValue) {
                        tisVehicle.properties.autobox?.let {
                            autobox = it
                            isEdit = true
                        }
                    }
                    if (engine == null && autobox == tisVehicle.properties.autobox) {
                        tisVehicle.properties.engine?.let {
                            engine = it
                            isEdit = true
                        }
                    }
                    if (gearbox == null && engine == tisVehicle.properties.engine) {
                        tisVehicle.properties.gearbox?.let {
                            gearbox = it
                            isEdit = true
                        }
                    }
                    // Setting the default colour leaves isEdit unchanged, so a colour-only change
                    // does not trigger setVehicle.
                    if (color == null) {
                        color = colorsProvider.defaultColor
                    }
                    // setVehicle runs before chooseVehicle; when nothing came from the policy,
                    // neither runs.
                    if (isEdit) modificationDocumentUseCase.chooseVehicleUseCase.setVehicle(this)
                            .andThen(modificationDocumentUseCase.chooseVehicle())
                    else Completable.complete()
                }
            }

    /** Устанавливаем напоминание об окончании срока действия страховки */
    fun scheduleInsuranceReminder(orderId: String, insurancePolicy: InsurancePolicy): Completable =
            Completable.fromAction {
                // Both steps run on subscription; a null endDate throws NullPointerException,
                // reported as the Completable's error, before setOrderId runs.
                with(modificationDocumentUseCase) {
                    with(insurancePolicy) {
                        inputInsuranceReminderUseCase.selectTime(Time(endDate!!))
                    }
                    inputInsuranceReminderUseCase.setOrderId(orderId)
                }
            }

    /** Водители полиса с заполненным номером удостоверения, либо null, если таких нет */
    fun collectPolicyDrivers(insurancePolicy: InsurancePolicy): List<Driver>? {
        // Drivers without a licence series number are dropped; an empty result becomes null so
        // callers can skip with ?: Completable.complete().
        return insurancePolicy.drivers?.drivers?.filter { it.driverLicense?.seriesNumber != null }
                ?.let { if (it.isEmpty()) null else it }
    }

    /** Найти первое удостоверение, которое указано в списке водителей полиса */
    fun findAttachedDriverLicense(driverLicenses: List<DriverLicense>, insurancePolicy: InsurancePolicy): DriverLicense? {
        // Returns the first licence, in list order, whose seriesNumber appears among the policy
        // drivers, recomputing collectPolicyDrivers for each licence; a null seriesNumber never
        // matches.
        driverLicenses.forEach { driverLicense ->
            if (collectPolicyDrivers(insurancePolicy)?.any { driver -> driver.driverLicense?.seriesNumber == driverLicense.seriesNumber } == true) {
                return driverLicense
            }
        }
        // Reached when the list is empty or no policy driver matches.
        return null
    }

    /** Редактируем ТС, найденное по номеру СТС; если водитель не привязан, обрабатываем удостоверения */
    fun attachDriverToVehicle(insurancePolicy: InsurancePolicy, seriesNumber: String): Completable =
            Single.fromCallable(VehicleAssetByNumberCallable<VehicleAsset>(this, seriesNumber))
                    .flatMap { asset ->
                        modificationDocumentUseCase.editVehicle(asset)
                                .andThen(Single.fromCallable(ModificationDocumentCallable<Boolean>(this)))
                    }.flatMapCompletable { isDriverAttached ->
                        if (isDriverAttached) modificationDocumentUseCase.updateCurrentData()
                        else documentRepository.getDriverLicenses().firstOrError()
                                .flatMapCompletable { licenses ->
                                    // The saved licence that the policy names is attached to the vehicle being edited.
                                    findAttachedDriverLicense(licenses, insurancePolicy)?.let { license ->
                                        Completable.fromAction { modificationDocumentUseCase.initialVehicleAsset.driverLicense = license }
                                                .andThen(modificationDocumentUseCase.saveVehicle())
                                    } ?: Completable.complete()
                                }
                    }

}

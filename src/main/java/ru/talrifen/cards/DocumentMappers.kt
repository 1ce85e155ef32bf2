/*
 * Converts in both directions between the persistence models (subscription rows, driver licence
 * rows, vehicle fine records) and the domain documents. Each nested document carries at most one
 * subscription: reading takes the first list element and drops the rest, and writing produces a
 * list of zero or one. Fields are mapped by name where named arguments are used and by position
 * elsewhere. Reordering a positional constructor's parameters of matching types would therefore
 * change the mapping without a compile error.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.db.model.DbVehicleReference
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleColor
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model

/**
 * Conversions between the stored document rows and the domain documents, column for column as
 * the DAO binds them.
 */
fun ServerSubscriptionData.toSubscription(): Subscription = Subscription(
    persistentId = id,
    serverId = title,
    kind = subtitle,
    description = description,
    deliveryChannels = deliveryChannels.toSet(),
    createdAt = time,
    isSearchInProgress = isActive,
    provider = provider,
)

/**
 * Builds the row positionally from the subscription's fields. The channel set becomes an array in
 * the set's iteration order, and the three trailing arguments are null.
 */
private fun Subscription.toServerSubscriptionData(): ServerSubscriptionData = ServerSubscriptionData(
    persistentId, serverId, kind, description, deliveryChannels.toTypedArray(), createdAt, isSearchInProgress, provider, null, null, null
)

private fun DriverFullName.toName(): Name = Name(lastName, firstName, patronymic)

private fun Name.toDriverFullName(): DriverFullName = DriverFullName(lastName, firstName, patronymic)

/**
 * The stored name column becomes serverId and authority becomes the holder's name. Only the first
 * subscription is kept, and an empty list gives none.
 */
fun DbDriverLicenseWithSubscription.toDriverLicense(): DriverLicense = DriverLicense(driverLicense.seriesNumber).also {
    it.persistentId = driverLicense.id
    it.serverId = driverLicense.name
    it.name = driverLicense.authority?.toName()
    it.subscription = subscriptionList.firstOrNull()?.toSubscription()
}

fun DriverLicense.toDriverLicenseResolved(): DbDriverLicense = DbDriverLicense(persistentId, serverId, seriesNumber, name?.toDriverFullName())

fun DriverLicense.toDriverLicenseWithSubscription(): DbDriverLicenseWithSubscription = DbDriverLicenseWithSubscription().also {
    it.driverLicense = toDriverLicenseResolved()
    it.subscriptionList = listOfNotNull(subscription?.toServerSubscriptionData())
}

/**
 * The reminder's date, its persistentId and the owning vehicle's id go into one TimeWindow, and
 * the subscription list holds zero or one entry.
 */
fun InsuranceReminder.toReminderHolder(vehicleId: Long): ReminderHolder = ReminderHolder().also {
    it.reminder = TimeWindow(date, persistentId, vehicleId)
    it.reminders = listOfNotNull(subscription?.toServerSubscriptionData())
}

fun VehicleInfoState.toVehicleAsset(): VehicleAsset {
    // Requires at least one document, because first() throws NoSuchElementException on an empty
    // list. The driver licence and the insurance reminder fall back to null instead.
    val licence = documents.first()
    val vehicleLicense = VehicleLicense(licence.state.seriesNumber).also {
        it.persistentId = licence.state.persistentId
        it.serverId = licence.state.issuedBy
        it.licensePlate = licence.state.documentNumber
        it.ownerName = licence.state.subscription?.toName()
        it.subscription = licence.items.firstOrNull()?.toSubscription()
    }
    // A missing vehicle reference leaves every Vehicle part null, and each part is built only when
    // its own reference entry exists.
    val reference = vehicle.vehicleReference
    return VehicleAsset(
        vehicleLicense = vehicleLicense,
        driverLicense = fines.firstOrNull()?.toDriverLicense(),
        vehicle = Vehicle(
            maker = reference?.maker?.let { Maker(it.name, it.identifier) },
            model = reference?.model?.let { Model(it.name, it.identifier) },
            year = reference?.year,
            gearbox = reference?.gearbox?.let { Gearbox(it.name, it.identifier) },
            engine = reference?.engine?.let { Engine(it.name, it.identifier) },
            autobox = reference?.autobox?.let { Autobox(it.name, it.identifier) },
            color = reference?.color?.let { VehicleColor(it.name, it.code) },
        ),
        name = vehicle.description,
        insuranceReminder = owners.firstOrNull()?.let {
            // The reminder's persistentId is read back from reminder.startMillis, and only the
            // holder's first subscription is used.
            InsuranceReminder(it.reminder.date, it.reminders?.firstOrNull()?.toSubscription(), persistentId = it.reminder.startMillis)
        },
        serverId = vehicle.name,
        persistentId = vehicle.id,
    )
}

fun VehicleAsset.toVehicleInfoState(): VehicleInfoState {
    val record = VehicleFineRecord()
    record.id = persistentId
    record.name = serverId
    // Links the record to the driver licence by storing the licence's id as parentId, which is
    // null when there is no licence.
    record.parentId = driverLicense?.persistentId
    record.description = name
    record.vehicleReference = DbVehicleReference().also {
        it.color = vehicle.color?.let { color -> NamedCode(color.name, color.colorInt) }
        it.maker = vehicle.maker?.let { maker -> NameIdPair(maker.name, maker.id) }
        it.model = vehicle.model?.let { model -> ModelEntity(model.name, model.id) }
        it.autobox = vehicle.autobox?.let { autobox -> IdentifiedName(autobox.name, autobox.id) }
        it.gearbox = vehicle.gearbox?.let { gearbox -> NamedIdItem(gearbox.name, gearbox.id) }
        it.engine = vehicle.engine?.let { engine -> NamedItem(engine.name, engine.id) }
        it.year = vehicle.year
    }
    // Exactly one licence entry is written, so the first() in toVehicleAsset does not fail on data
    // built here.
    val licence = FineSelectionState()
    licence.state = DocumentData(
        vehicleLicense.seriesNumber, vehicleLicense.licensePlate, vehicleLicense.serverId,
        vehicleLicense.ownerName?.toDriverFullName(), persistentId, vehicleLicense.persistentId
    )
    licence.items = listOfNotNull(vehicleLicense.subscription?.toServerSubscriptionData())
    return VehicleInfoState().also {
        it.vehicle = record
        // fines and owners each hold zero or one entry, matching the firstOrNull reads on the way
        // back.
        it.fines = listOfNotNull(driverLicense?.toDriverLicenseWithSubscription())
        it.documents = listOf(licence)
        it.owners = listOfNotNull(insuranceReminder?.toReminderHolder(persistentId))
    }
}

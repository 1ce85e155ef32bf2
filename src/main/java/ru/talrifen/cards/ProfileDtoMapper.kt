/*
 * Converts profile DTOs into domain VehicleAsset, VehicleLicense and DriverLicense objects, and
 * turns domain licenses back into request DTOs. mapVehicleAsset drives the inbound path. It
 * requires an asset id and a mappable vehicle license, calls mapDriverLicense for the optional
 * driver license, then fills a fresh Vehicle field by field. Both license mappers catch any
 * Exception raised while mapping, log it, pass it to errorReporter and return null, so callers get
 * a result or null. The two checks in mapVehicleAsset itself only log a warning and do not call
 * errorReporter.
 */
package ru.talrifen.cards

import android.util.Log
import ru.tinkoff.mcp.data.repository.document.profile.AutoboxFactory
import ru.tinkoff.mcp.data.repository.document.profile.AutoboxSetter
import ru.tinkoff.mcp.data.repository.document.profile.EngineFactory
import ru.tinkoff.mcp.data.repository.document.profile.EngineSetter
import ru.tinkoff.mcp.data.repository.document.profile.GearboxFactory
import ru.tinkoff.mcp.data.repository.document.profile.GearboxSetter
import ru.tinkoff.mcp.data.repository.document.profile.MakerFactory
import ru.tinkoff.mcp.data.repository.document.profile.MakerSetter
import ru.tinkoff.mcp.data.repository.document.profile.ModelFactory
import ru.tinkoff.mcp.data.repository.document.profile.ModelSetter
import ru.tinkoff.mcp.data.repository.document.profile.YearParser
import ru.tinkoff.mcp.data.repository.document.profile.YearSetter
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense

class ProfileDtoMapper(
        private val errorReporter: ErrorReporter
) {

    /**
     * Returns null when the asset id is null or empty, or when no vehicle license can be built. A
     * driver license that fails to map only leaves driverLicense null, and the asset is still
     * returned.
     */
    fun mapVehicleAsset(profileProfileVehicleAsset: ProfileData): VehicleAsset? {
        val assetId = profileProfileVehicleAsset.id
        if (assetId.isNullOrEmpty()) {
            Logger.log(Log.WARN, this::class.java.name, "Received vehicle asset id is null or empty")
            return null
        }
        // A missing registration value and a license that mapVehicleLicense rejects both end up as
        // null here, and either one drops the whole asset.
        val vehicleLicense = profileProfileVehicleAsset.rusVehicleRegID?.value?.let {
            mapVehicleLicense(
                profileVehicleLicense = it
            )
        }
        if (vehicleLicense == null) {
            Logger.log(Log.WARN, this::class.java.name, "Received vehicle asset vehicle license is null")
            return null
        }

        val vehicleAsset = VehicleAsset(vehicleLicense)
                .apply {
                    serverId = assetId
                    name = profileProfileVehicleAsset.name?.value
                    driverLicense = profileProfileVehicleAsset.rusDriversLic?.value?.let {
                        mapDriverLicense(
                            driverLicense = it
                        )
                    }
                    val dtoVehicle = profileProfileVehicleAsset.vehicle
                    // Each DTO field goes through its mapper lambda, which yields null without
                    // calling the factory or parser when the field or its inner value is null. The
                    // matching setter, bound to assetVehicle, is passed as the consumer.
                    val assetVehicle = Vehicle()
                    AppUtils.applyIfPresent(
                            value = dtoVehicle?.make,
                            mapper = { it.value?.let(MakerFactory) },
                            consumer = MakerSetter(assetVehicle)
                    )
                    AppUtils.applyIfPresent(
                            value = dtoVehicle?.model,
                            mapper = { it.value?.let(ModelFactory) },
                            consumer = ModelSetter(assetVehicle)
                    )
                    AppUtils.applyIfPresent(
                            value = dtoVehicle?.year,
                            mapper = { it.value?.let(YearParser) },
                            consumer = YearSetter(assetVehicle)
                    )
                    AppUtils.applyIfPresent(
                            value = dtoVehicle?.autobox,
                            mapper = { it.value?.let(AutoboxFactory) },
                            consumer = AutoboxSetter(assetVehicle)
                    )
                    AppUtils.applyIfPresent(
                            value = dtoVehicle?.engine,
                            mapper = { it.value?.let(EngineFactory) },
                            consumer = EngineSetter(assetVehicle)
                    )
                    AppUtils.applyIfPresent(
                            value = dtoVehicle?.gearbox,
                            mapper = { it.value?.let(GearboxFactory) },
                            consumer = GearboxSetter(assetVehicle)
                    )
                    // assetVehicle is assigned even when the DTO has no vehicle, so this method
                    // never leaves vehicle unassigned.
                    vehicle = assetVehicle
                }
        return vehicleAsset
    }

    /**
     * A null or empty id makes error() throw IllegalStateException, and a missing
     * serial-and-number value makes !! throw NullPointerException. Both are caught below, logged,
     * reported and turned into null. The license plate may stay null.
     */
    fun mapVehicleLicense(profileVehicleLicense: ProfileRequest): VehicleLicense? {
        return try {
            val licenseId = profileVehicleLicense.id
            if (licenseId.isNullOrEmpty()) {
                error("Profile vehicle license id is null")
            }
            VehicleLicense(profileVehicleLicense.serialAndNumber?.value!!)
                    .apply {
                        serverId = licenseId
                        licensePlate = profileVehicleLicense.vehicle?.sign?.value
                    }
        } catch (e: Exception) {
            Logger.log(this::class.java.name, "Error mapping vehicle license", e)
            errorReporter.report(e)
            null
        }
    }

    fun mapDriverLicense(driverLicense: ProfileDriverLicense): DriverLicense? {
        return try {
            val driverLicenseId = driverLicense.id
            if (driverLicenseId.isNullOrEmpty()) {
                error("Profile driver license is null")
            }
            // Missing parts become empty strings, so series "12" with no number gives "12". If
            // both parts are missing or only whitespace, the blank result throws
            // NullPointerException, which the catch turns into null.
            val seriesNumber: String = "${driverLicense.series?.value ?: ""}" +
                    "${driverLicense.number?.value ?: ""}"
            if (seriesNumber.isBlank()) {
                throw NullPointerException()
            }
            DriverLicense(seriesNumber)
                    .apply {
                        serverId = driverLicenseId
                        name = driverLicense.name?.let {
                            Name.create(
                                    it.lastName?.value,
                                    it.firstName?.value,
                                    it.middleName?.value
                            )
                        }
                    }
        } catch (e: Exception) {
            Logger.log(this::class.java.name, "Error mapping driver license", e)
            errorReporter.report(e)
            null
        }
    }

    /**
     * Only the serial number and the plate are copied; no id is passed to the constructor here.
     */
    fun mapToProfileVehicleLicense(vehicleLicense: VehicleLicense): ProfileRequest {
        return ProfileRequest(
                serialAndNumber = EnteredValue(vehicleLicense.seriesNumber),
                vehicle = ProfileRequest.VehicleInfo(
                        sign = EnteredValue(vehicleLicense.licensePlate)
                )
        )
    }

    fun mapToProfileDriverLicense(driverLicense: DriverLicense): ProfileDriverLicense {
        // The combined value is split by AppUtils.splitSeriesNumber, and the returned pair is
        // unpacked into series and number.
        val (series, number) = AppUtils.splitSeriesNumber(driverLicense.seriesNumber)
        val firstName: String? = driverLicense.name?.firstName?.let(AppUtils::formatName)
        val lastName: String? = driverLicense.name?.lastName?.let(AppUtils::formatName)
        val middleName: String? = driverLicense.name?.patronymic?.let(AppUtils::formatName)
        // PersonName is built only if at least one formatted part is non-null. If only lastName is
        // non-null, first and middle names are wrapped as EnteredValue(null). If no part is
        // non-null, the name is null.
        val name: PersonName? = if (firstName != null || lastName != null || middleName != null) {
            PersonName(
                    firstName = EnteredValue(firstName),
                    lastName = EnteredValue(lastName),
                    middleName = EnteredValue(middleName)
            )
        } else {
            null
        }
        return ProfileDriverLicense(
                series = EnteredValue(series),
                number = EnteredValue(number),
                name = name
        )
    }
}

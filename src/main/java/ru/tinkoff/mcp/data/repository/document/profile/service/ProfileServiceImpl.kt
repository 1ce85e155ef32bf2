/*
 * Implements the profile document service on top of a Retrofit API, covering driver licenses,
 * vehicle registration licenses and vehicle assets stored under the user's contact. Each public
 * operation first checks authorization, then resolves the contact id (cached in
 * ProfileContactIdContainer after one lookup), then makes a blocking call whose envelope is
 * unwrapped into a payload or an exception. Updates send only changed fields: createPropertyDiff
 * and diffVehicles turn old/new pairs into EnteredValue records, and no request is made when
 * nothing changed. Reads filter server results by configured sources and the isWritable flag
 * before mapping them to domain objects through ProfileDtoMapper.
 */
package ru.tinkoff.mcp.data.repository.document.profile.service

import retrofit2.Call
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.DocumentIdHolder
import ru.talrifen.cards.EnteredValue
import ru.talrifen.cards.PersonName
import ru.talrifen.cards.ProfileContactIdContainer
import ru.talrifen.cards.ProfileData
import ru.talrifen.cards.ProfileDriverLicense
import ru.talrifen.cards.ProfilePayload
import ru.talrifen.cards.ProfileRequest
import ru.talrifen.cards.ProfileService
import ru.talrifen.cards.ProfileDtoMapper
import ru.talrifen.cards.ProfileResponseEnvelope
import retrofit2.Retrofit
import ru.talrifen.cards.StatefulSecurityUseCase
import ru.tinkoff.mcp.data.repository.document.profile.ProfileApiException
import ru.tinkoff.mcp.data.repository.document.profile.dto.ProfilePayloadCode
import ru.tinkoff.mcp.data.repository.document.profile.dto.ProfileStatus
import ru.tinkoff.mcp.domain.common.exception.ServerException
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.LimitExceededException
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense

internal class ProfileServiceImpl(
    private val configRepository: ConfigRepository,
    private val profileContactIdContainer: ProfileContactIdContainer,
    private val securityUseCase: StatefulSecurityUseCase,
    private val profileDtoMapper: ProfileDtoMapper,
    retrofit: Retrofit,
) : ProfileService {

    /**
     * Created on first access and reused afterwards, so the Retrofit proxy is built at most once
     * per instance.
     */
    private val api by lazy { retrofit.create(ProfileApi::class.java) }

    // Unwraps a response whose payload is itself wrapped into a ProfilePayload with its own code
    @Suppress("UNCHECKED_CAST")
    fun <T> unwrapPayload(n: Call<ProfileResponseEnvelope<ProfilePayload<T>>>): T {
        // execute() blocks the calling thread; Retrofit's body() is null for non-2xx HTTP
        // responses, so HTTP failures surface here as ServerException rather than through the
        // status check below.
        val body = n.execute().body() as ProfileResponseEnvelope<ProfilePayload<T>>? ?: throw ServerException("Null response body")

        val payload = body.payload
        // Outcomes: OK with a value returns it; OK with a null payload or value throws
        // ServerException; non-OK with QUOTA_EXCEEDED throws LimitExceededException; any other
        // non-OK throws ProfileApiException carrying the whole envelope.
        if (body.status == ProfileStatus.OK) {
            return payload?.value ?: throw ServerException("Null payload value")
        } else {
            if (payload?.code == ProfilePayloadCode.QUOTA_EXCEEDED) {
                throw LimitExceededException()
            } else {
                throw ProfileApiException(body)
            }
        }
    }

    // Unwraps a response whose payload is returned as is
    @Suppress("UNCHECKED_CAST")
    fun <T> unwrapResponse(n: Call<ProfileResponseEnvelope<T>>): T {
        // Same null-body handling as unwrapPayload, but there is no inner code, so every non-OK
        // status becomes ProfileApiException; an OK envelope with a null payload also throws.
        val body = n.execute().body() as ProfileResponseEnvelope<T>? ?: throw ServerException("Null response body")
        if (body.status == ProfileStatus.OK) {
            return body.payload ?: throw ServerException("Null response body")
        } else {
            throw ProfileApiException(body)
        }
    }

    override fun insertDriverLicense(license: DriverLicense): DriverLicense {
        ensureAuthorized()

        return profileDtoMapper.run {
            // The domain license is converted to the wire form first; the server's response is
            // mapped back, and a null mapping result ends in NullPointerException from the `!!`.
            mapToProfileDriverLicense(license)
        }.let {
            profileDtoMapper.mapDriverLicense(unwrapPayload(api.insertRusDriversLic(getContactId(), ProfilePayload(it, true))))!!
        }
    }

    override fun updateDriverLicense(oldDriverLicense: DriverLicense, newDriverLicense: DriverLicense): DriverLicense {
        ensureAuthorized()

        val updatedDriverLicense = run {
            val oldSeries = AppUtils.splitSeriesNumber(oldDriverLicense.seriesNumber)
            val newSeries = AppUtils.splitSeriesNumber(newDriverLicense.seriesNumber)
            // Each field becomes an add, remove or change record, or null when unchanged; takeIf
            // collapses a diff with no changed field to null, so no request is sent.
            val driverLicenseDiff: ProfileDriverLicense? =
                ProfileDriverLicense(
                    series = createPropertyDiff(oldSeries.first, newSeries.first),
                    number = createPropertyDiff(oldSeries.second, newSeries.second),
                    name = if (oldDriverLicense.name != newDriverLicense.name) {
                        // Built only when the whole name objects differ, and then each name part
                        // is diffed on its own, so unchanged parts stay null inside the sent
                        // PersonName.
                        PersonName(
                            middleName = createPropertyDiff(
                                oldDriverLicense.name?.patronymic,
                                newDriverLicense.name?.patronymic
                            ),
                            lastName = createPropertyDiff(oldDriverLicense.name?.lastName, newDriverLicense.name?.lastName),
                            firstName = createPropertyDiff(oldDriverLicense.name?.firstName, newDriverLicense.name?.firstName)
                        )
                    } else {
                        null
                    },
                ).takeIf { it.series != null || it.number != null || it.name != null }

            driverLicenseDiff?.let { licenseDiff ->
                val serverId = newDriverLicense.serverId ?: throw IllegalArgumentException("Id can't be null")
                unwrapPayload(
                    api.updateRusDriversLic(
                        getContactId(),
                        serverId,
                        ProfilePayload(licenseDiff, true)
                    )
                ).let {
                    profileDtoMapper.mapDriverLicense(it) ?: throw IllegalArgumentException("Driver license can't be null")
                }
            }
        }

        // When nothing changed, the caller's new license is returned as given, without a server
        // round trip.
        return updatedDriverLicense ?: newDriverLicense
    }

    override fun getDriverLicenses(): List<DriverLicense> {
        ensureAuthorized()

        // Sources go to the server as one comma-separated string and are checked again on the
        // client in filterByConfiguredTypes.
        val sources = configRepository.profileConfig.sources.joinToString(",")
        val response =
            api.getRusDriversLic(getContactId(), sources).let {
                unwrapPayload(it)
            }.let {
                filterByConfiguredTypes(it)
            }.let {
                filterApproved(it)
            }.map { it.value }
        // Entries with a null value, and those the mapper cannot map, are dropped instead of
        // failing the whole list.
        return response.mapNotNull {
            it?.let { profileDtoMapper.mapDriverLicense(it) }
        }
    }

    override fun deleteDriverLicense(driverLicense: DriverLicense) {
        ensureAuthorized()

        // The unwrapped payload is discarded; the call exists so that a non-OK status or a missing
        // payload raises an exception.
        unwrapResponse(
            api.deleteDriverLicense(
                getContactId(),
                driverLicense.serverId!!
            )
        )
    }

    override fun getVehicleLicenses(): List<VehicleLicense> {
        ensureAuthorized()

        val sources = configRepository.profileConfig.sources.joinToString(",")
        val response =
            api.getRusVehicleRegId(getContactId(), sources).let {
                unwrapPayload(it)
            }.let {
                filterByConfiguredTypes(it)
            }.let {
                filterApproved(it)
            }.map { it.value }
        return response.mapNotNull {
            it?.let { profileDtoMapper.mapVehicleLicense(it) }
        }
    }

    override fun insertVehicleLicense(license: VehicleLicense): VehicleLicense {
        ensureAuthorized()

        return profileDtoMapper.run {
            // Unlike the driver license insert, a null mapping of the server response here ends in
            // NullPointerException.
            profileDtoMapper.mapToProfileVehicleLicense(license)
        }.let {
            profileDtoMapper.mapVehicleLicense(unwrapPayload(api.insertRusVehicleRegId(getContactId(), ProfilePayload(it, true))))!!
        }
    }

    override fun updateVehicleLicense(oldVehicleLicense: VehicleLicense, newVehicleLicense: VehicleLicense): VehicleLicense {
        ensureAuthorized()

        // The series and number are treated as fixed; any difference is rejected before a request
        // is built.
        if (oldVehicleLicense.seriesNumber != newVehicleLicense.seriesNumber) {
            throw IllegalStateException("Unreachable code because vehicle license series number can't be updated")
        }

        val updatedVehicleLicense = run {
            val licensePlateDiff =
                createPropertyDiff(oldVehicleLicense.licensePlate, newVehicleLicense.licensePlate)
            // Only the license plate is diffed, and it is sent as the vehicle's sign; an unchanged
            // plate means no request.
            val vehicleLicenseDiff: ProfileRequest? = licensePlateDiff?.let {
                ProfileRequest(vehicle = ProfileRequest.VehicleInfo(sign = it))
            }

            vehicleLicenseDiff?.let { license ->
                val serverId = newVehicleLicense.serverId ?: throw IllegalArgumentException("Id can't be null")
                unwrapPayload(
                    api.updateRusVehicleRegId(
                        getContactId(),
                        serverId,
                        ProfilePayload(license, true)
                    )
                ).let {
                    profileDtoMapper.mapVehicleLicense(it) ?: throw IllegalArgumentException("Vehicle license entity can't be null")
                }
            }
        }

        // Falls back to the caller's new license when the plate did not change.
        return updatedVehicleLicense ?: newVehicleLicense
    }

    override fun deleteVehicleLicense(vehicleLicense: VehicleLicense) {
        ensureAuthorized()

        unwrapResponse(
            api.deleteRusVehicleRegId(
                getContactId(),
                vehicleLicense.serverId!!
            )
        )
    }

    override fun insertVehicleAsset(vehicleAsset: VehicleAsset): VehicleAsset {
        ensureAuthorized()

        // The linked vehicle license must already have a server id; this is checked before the
        // name, driver license and vehicle are read.
        val request =
            ProfilePayload(ProfileRequest(vehicleAsset.vehicleLicense.serverId ?: throw IllegalStateException("Id can't be null")))

        return vehicleAsset
            .run {
                val name = vehicleAsset.name?.let { AppUtils.normalizeInput(it) }?.let {
                    EnteredValue(it)
                }

                // The optional driver license is sent only as a reference by server id; a license
                // without a server id throws.
                val driverLicenseVal: ProfilePayload<ProfileDriverLicense>? = driverLicense?.run {
                    serverId.let {
                        ProfilePayload(ProfileDriverLicense(it ?: throw IllegalStateException("Id can't be null")))
                    }
                }

                // Diffing against a default Vehicle() yields add entries for fields whose value
                // differs from the default, so a fresh asset is described through the same
                // change-record format as updates.
                diffVehicles(Vehicle(), vehicle).run {
                    ProfileData(
                        name = name,
                        vehicle = this,
                        rusVehicleRegID = request,
                        rusDriversLic = driverLicenseVal
                    )
                }.let {
                    unwrapPayload(api.insertVehicleAsset(getContactId(), ProfilePayload(it, true)))
                }
            }
            .let {
                // A null mapping of the created asset ends in NullPointerException from the
                // trailing `!!`.
                profileDtoMapper.mapVehicleAsset(it)
            }!!
    }

    override fun updateVehicleAsset(oldAsset: VehicleAsset, newAsset: VehicleAsset): VehicleAsset {
        ensureAuthorized()

        fun resolveDriverLicenseIdDiff(): ProfilePayload<ProfileDriverLicense>? {
            // New license with a different id, including old none: reference to the new id (old
            // "5", new "7" gives a payload with "7"). Old license, new none: an isEntered=false
            // removal. Otherwise null, meaning no change.
            return if (newAsset.driverLicense != null && oldAsset.driverLicense?.serverId != newAsset.driverLicense?.serverId) {
                ProfilePayload(
                    ProfileDriverLicense(
                        newAsset.driverLicense!!.serverId
                            ?: throw IllegalArgumentException("Driver license serverId can't be null")
                    )
                )
            } else if (oldAsset.driverLicense != null && newAsset.driverLicense == null) {
                ProfilePayload(isEntered = false)
            } else {
                null
            }
        }

        fun resolveNameDiff(): EnteredValue? =
            if (oldAsset.name != newAsset.name) {
                // A name changed to null or to "" is sent as an explicit removal instead of an
                // empty value.
                if (newAsset.name.isNullOrEmpty()) {
                    EnteredValue(null, false)
                } else {
                    newAsset.name?.let { EnteredValue(it) }
                }
            } else {
                null
            }

        val updatedAsset: VehicleAsset? = run {
            val vehicleInfoDiff: ProfileData.VehicleInfo? = diffVehicles(oldAsset.vehicle, newAsset.vehicle)
            val vehicleLicenseDriverIdDiff = resolveDriverLicenseIdDiff()
            val nameDiff = resolveNameDiff()

            // A request is sent only if at least one of vehicle fields, driver license link or
            // name changed; the asset's server id is required only in that case.
            if (vehicleLicenseDriverIdDiff != null || vehicleInfoDiff != null || nameDiff != null) {
                val serverId = newAsset.serverId!!
                unwrapPayload(
                    api.updateVehicleAsset(
                        getContactId(),
                        serverId,
                        ProfilePayload(
                            ProfileData(
                                name = nameDiff,
                                vehicle = vehicleInfoDiff,
                                rusDriversLic = vehicleLicenseDriverIdDiff,
                            ),
                            true
                        )
                    )
                ).let {
                    profileDtoMapper.mapVehicleAsset(it)!!
                }
            } else {
                null
            }
        }

        // With no changes the caller's new asset is returned unchanged and no request is made.
        return updatedAsset ?: newAsset
    }

    override fun deleteVehicleAsset(vehicleAsset: VehicleAsset) {
        ensureAuthorized()

        unwrapResponse(
            api.deleteVehicleAsset(
                getContactId(),
                vehicleAsset.serverId!!
            )
        )
    }

    override fun getAssets(): List<VehicleAsset> {
        ensureAuthorized()

        // Assets whose payload value is null, or that the mapper maps to null, are skipped.
        return unwrapPayload(api.getVehicles(getContactId())).mapNotNull {
            it.value?.let { profileDtoMapper.mapVehicleAsset(it) }
        }
    }

    fun <T> filterApproved(iterable: Iterable<ProfilePayload<T>>): List<ProfilePayload<T>> {
        return iterable.filter {
            // Only entries whose isWritable is exactly true are kept; null counts as false.
            it.isWritable == true
        }
    }

    fun <T> filterByConfiguredTypes(iterable: Iterable<ProfilePayload<T>>): List<ProfilePayload<T>> {
        return configRepository
            .profileConfig
            .sources
            .let { sources ->
                iterable.filter { sources.contains(it.source) }
            }
    }

    // Returns the cached contact id, loading and caching it on first use
    fun getContactId(): String {
        var contactId: String? = profileContactIdContainer.contactId

        if (contactId == null) {
            // Checked again here because this path calls the API even when the public method's own
            // check is skipped by callers of getContactId.
            ensureAuthorized()

            contactId =
                unwrapResponse(api.getContact())
                    .contacts!![0]
                    .let { (it as DocumentIdHolder).id!! }

            // Stored only after a successful lookup, so a failing lookup is retried on the next
            // call.
            profileContactIdContainer.contactId = contactId
        }

        return contactId
    }

    // Builds the change record for a single field; null means the field is unchanged
    fun createPropertyDiff(oldValue: String?, newValue: String?): EnteredValue? {
        // Only the new value is normalized; the old value is compared as it is, so a change is
        // reported whenever the stored old value differs from the normalized new one.
        val normalizedNewValue = newValue?.let { AppUtils.normalizeInput(it) }
        val addValue = { it: String -> EnteredValue(it) }
        val removeValue = { it: String -> EnteredValue(isEntered = false) }
        val updateValue = { old: String, new: String -> if (old == new) null else EnteredValue(new) }

        // Cases: both null gives null; old null, new present gives an add with the normalized
        // value; old present, new null gives isEntered=false; both present gives null when equal
        // ("X" and "X") or an entry with the new value otherwise.
        return if (oldValue != null || normalizedNewValue != null) {
            if (oldValue == null && normalizedNewValue != null) {
                addValue(normalizedNewValue)
            } else if (oldValue != null && normalizedNewValue == null) {
                removeValue(oldValue)
            } else {
                updateValue(oldValue!!, normalizedNewValue!!)
            }
        } else {
            null
        }
    }

    fun diffVehicles(
        oldVehicle: Vehicle,
        newVehicle: Vehicle
    ): ProfileData.VehicleInfo? {
        var makerIdDiff: EnteredValue? = createPropertyDiff(oldVehicle.maker?.id, newVehicle.maker?.id)
        val modelIdDiff: EnteredValue? = createPropertyDiff(oldVehicle.model?.id, newVehicle.model?.id)
        // Year is compared as text, so old 2015 and new 2015 give no entry while old null and new
        // 2015 give an add of "2015".
        val yearDiff: EnteredValue? = createPropertyDiff(oldVehicle.year?.toString(), newVehicle.year?.toString())
        val bodyTypeIdDiff: EnteredValue? = createPropertyDiff(oldVehicle.autobox?.id, newVehicle.autobox?.id)
        val engineIdDiff: EnteredValue? = createPropertyDiff(oldVehicle.engine?.id, newVehicle.engine?.id)
        val gearBoxIdDiff: EnteredValue? = createPropertyDiff(oldVehicle.gearbox?.id, newVehicle.gearbox?.id)

        // The whole vehicle block is omitted when no field changed, which lets callers use a null
        // result to skip the request.
        return if (makerIdDiff != null || modelIdDiff != null || yearDiff != null ||
            bodyTypeIdDiff != null || engineIdDiff != null || gearBoxIdDiff != null
        ) {
            ProfileData.VehicleInfo(
                model = modelIdDiff,
                year = yearDiff,
                gearbox = gearBoxIdDiff,
                autobox = bodyTypeIdDiff,
                engine = engineIdDiff,
                make = makerIdDiff,
            )
        } else {
            null
        }
    }

    override fun ensureAuthorized() {
        // Every public operation calls this first; it throws IllegalStateException before any
        // network work when the user is not authorized.
        if (!AppUtils.isAuthorized(securityUseCase)) {
            throw IllegalStateException("Unauthorized user can't perform requests to profile API")
        }
    }
}

/*
 * Builds the JSON body of a user check request from the quote data, the vehicle and the insurance
 * rate. buildBodyParams collects the contacts: the insurer always, the owner when present, and
 * each named driver only when the driver list is not multiple. It then converts the vehicle,
 * formats the dates and packs the rate figures into a GCheckUserModel that Gson serializes.
 * Required values are unwrapped with !!, so a missing one throws instead of yielding a partial
 * body.
 */
package ru.tinkoff.tisdk.gateway.converter.builders

import com.google.gson.Gson
import java.util.Date
import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.InsuranceRate
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.Vehicle
import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder
import ru.tinkoff.tisdk.gateway.model.v3.GCheckUserModel
import ru.tinkoff.tisdk.gateway.model.v3.GContactV3
import ru.tinkoff.tisdk.gateway.model.v3.GDocument
import ru.tinkoff.tisdk.gateway.model.v3.GDriversLicenseDocument
import ru.tinkoff.tisdk.gateway.model.v3.GVehicle
import ru.tinkoff.tisdk.subject.Contact
import ru.tinkoff.tisdk.subject.Driver
import ru.tinkoff.tisdk.subject.FullDriverLicense
import ru.tinkoff.tisdk.utils.DateUtils
import ru.tinkoff.tisdk.vehicle.VehicleDocument

internal class CheckUserTypeParamsBuilder(private val quickData: QuickQuoteData, private val fullData: FullQuoteData, private val vehicle: Vehicle, private val insuranceRate: InsuranceRate): ParamsBuilder() {
    private companion object {
        /**
         * Passed as the policy duration in every request.
         */
        const val DURATION_DEFAULT = 365
    }

    /**
     * The document type maps PTS to "Pts" and STS to "Sts", and a null type throws. Series,
     * number, issue date, plate and VIN come from fullData.vehicleDocument, while maker, model,
     * engine and year come from vehicle.properties.
     */
    private fun convertVehicle(vehicle: Vehicle, fullData: FullQuoteData): GVehicle {
        return GVehicle(
                CarRefId = vehicle.details!!.vehicleId.toLong(),
                Document = GDocument(
                        Type = when (fullData.vehicleDocument!!.typeDocument) {
                            VehicleDocument.TypeDocument.PTS -> "Pts"
                            VehicleDocument.TypeDocument.STS -> "Sts"
                            null -> throw RuntimeException()
                        },
                        Series = fullData.vehicleDocument!!.series!!,
                        Number = fullData.vehicleDocument!!.number!!,
                        DateIssued = fullData.vehicleDocument!!.issueDate!!.let { DateUtils.formatDate(it) }
                ),
                LicensePlate = fullData.vehicleDocument!!.licensePlate!!,
                Manufacturer = vehicle.properties.maker!!.name,
                Model = vehicle.properties.model!!.name,
                EngineId = vehicle.properties.engine!!.id,
                Vin = fullData.vehicleDocument!!.vin!!,
                Year = vehicle.properties.year!!.intValue
        )
    }

    /**
     * Used for the insurer and the owner; the region is read from the contact's registered
     * address.
     */
    private fun toGContact(contact: Contact, role: String) : GContactV3 {
        return GContactV3(
                LastName = contact.lastName!!,
                FirstName = contact.firstName!!,
                MiddleName = contact.middleName!!,
                BirthDate = contact.birthDate!!.let { DateUtils.formatDate(it) },
                Gender = contact.gender!!.toStringEn(),
                Region = contact.registeredAddress!!.region!!,
                Roles = arrayOf(role)
        )
    }

    /**
     * A driver's region comes from the quick-quote city rather than from an address, and the role
     * is always "Driver". The license must be a FullDriverLicense, or the cast throws
     * ClassCastException.
     */
    private fun toGContact(driver: Driver) : GContactV3 {
        return GContactV3(
                LastName = driver.lastName!!,
                FirstName = driver.firstName!!,
                MiddleName = driver.middleName!!,
                BirthDate = driver.birthDate!!.let { DateUtils.formatDate(it) },
                Gender = driver.gender!!.toStringEn(),
                Region = quickData.city!!.region!!,
                Roles = arrayOf("Driver"),
                DriversLicenseDocument = GDriversLicenseDocument(
                        DateIssued = (driver.driverLicense!! as FullDriverLicense).issueDate!!.let { DateUtils.formatDate(it) },
                        FirstDateIssued = (driver.driverLicense!! as FullDriverLicense).firstYearIssueDate!!.let { DateUtils.formatDate(it) },
                        Series = (driver.driverLicense!! as FullDriverLicense).getSeries()!!,
                        Number = (driver.driverLicense!! as FullDriverLicense).getNumber()!!
                )
        )
    }

    override fun buildBodyParams(): String {
        val gContacts: MutableList<GContactV3> = ArrayList()
        // A missing insurer throws IllegalStateException before any contact is added.
        val insurer = checkNotNull(fullData.insurer)
        gContacts.add(toGContact(insurer, "Insurer"))

        fullData.owner?.let {
            gContacts.add(toGContact(it, "Owner"))
        }

        val drivers = fullData.drivers!!
        // When drivers.isMultiple is true, no driver contacts are sent, so the array holds only
        // the insurer and possibly the owner.
        if (drivers.isMultiple.not()) {
            for (driver in drivers.drivers!!) {
                gContacts.add(toGContact(driver))
            }
        }
        val contacts = gContacts.toTypedArray()
        val vehicle = convertVehicle(this.vehicle, fullData)
        // currentDate is today's formatted date, while exportDate is the current epoch time in
        // milliseconds written as a string.
        val currentDate = DateUtils.formatDate(Date())
        val startPolicyDate = fullData.conditions!!.effectiveDate!!.let { DateUtils.formatDate(it) }
        val exportDate = System.currentTimeMillis().toString()
        val multiple = drivers.isMultiple
        // The kbm is sent as is, e.g. 0.95; toInt truncates the premium's fractional part, e.g.
        // 5436.7 becomes 5436.
        val kbm = insuranceRate.kbm
        // Phone is taken from the insurer, but email is taken from the policy conditions.
        val phone = insurer.phone!!.value!!
        val email = fullData.conditions!!.email!!
        val osagoPremium = insuranceRate.osagoPremium.toInt()
        return Gson().toJson(GCheckUserModel(contacts, vehicle, currentDate, startPolicyDate, DURATION_DEFAULT, exportDate, multiple, kbm, phone, email, osagoPremium))
    }
}

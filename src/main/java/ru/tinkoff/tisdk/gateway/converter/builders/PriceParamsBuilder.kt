/*
 * Serializes a quote pricing request into JSON with Gson and adds a `rateOnly=true` query
 * parameter. The constructor pulls the vehicle document, insurer, owner, drivers and conditions
 * out of the full quote data, and `buildBodyParams` turns them into one `GPriceModel`. The insurer
 * always becomes the first contact. The owner is added only when not the same person as the
 * insurer, and each named driver is merged into a matching contact or appended as a new one.
 * Building mutates `owner.subjectNumber` and `driver.subjectNumber`, so `mergeDriver` must run
 * before `createDriver` reads that number.
 */
package ru.tinkoff.tisdk.gateway.converter.builders

import com.google.gson.Gson

import ru.tinkoff.tisdk.ConfigProvider
import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.InsuranceConditions
import ru.tinkoff.tisdk.InsuranceRate
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder
import ru.tinkoff.tisdk.gateway.model.GContact
import ru.tinkoff.tisdk.gateway.model.GAddress
import ru.tinkoff.tisdk.gateway.model.GDriver
import ru.tinkoff.tisdk.gateway.model.GDrivers
import ru.tinkoff.tisdk.gateway.model.GMultidrive
import ru.tinkoff.tisdk.gateway.model.GNamedDrivers
import ru.tinkoff.tisdk.gateway.model.GPhone
import ru.tinkoff.tisdk.gateway.model.GPriceModel
import ru.tinkoff.tisdk.gateway.model.GQuote
import ru.tinkoff.tisdk.gateway.model.GSetDetails
import ru.tinkoff.tisdk.gateway.model.GTechInspectionInfo
import ru.tinkoff.tisdk.gateway.model.GVehicle
import ru.tinkoff.tisdk.gateway.model.GVehicleDocument
import ru.tinkoff.tisdk.gateway.model.GVehicleLegalInfo
import ru.tinkoff.tisdk.gateway.model.GVehicleReferenceDetails
import ru.tinkoff.tisdk.subject.Contact
import ru.tinkoff.tisdk.subject.Driver
import ru.tinkoff.tisdk.subject.Drivers
import ru.tinkoff.tisdk.subject.FullDriverLicense
import ru.tinkoff.tisdk.subject.Insurer
import ru.tinkoff.tisdk.subject.Subject
import ru.tinkoff.tisdk.utils.DateUtils
import ru.tinkoff.tisdk.vehicle.VehicleDocument

internal open class PriceParamsBuilder(
    var data: QuickQuoteData,
    fullQuoteData: FullQuoteData,
    private val dealId: String?,
    private val marketingSource: String?,
    private val marketingChannel: String?,
    private val insuranceRate: InsuranceRate?,
    private val configProvider: ConfigProvider
) : ParamsBuilder() {

    companion object {
        /**
         * Query key that `buildQueryParams` always sets to the string "true".
         */
        const val KEY_RATE_ONLY = "rateOnly"
    }

    /**
     * `checkNotNull` throws `IllegalStateException` during construction if any of these five parts
     * is null, so a builder never exists without them.
     */
    var vehicleDocument: VehicleDocument = checkNotNull(fullQuoteData.vehicleDocument)
    var insurer: Insurer = checkNotNull(fullQuoteData.insurer)
    var owner: Contact = checkNotNull(fullQuoteData.owner)
    var drivers: Drivers = checkNotNull(fullQuoteData.drivers)
    var conditions: InsuranceConditions = checkNotNull(fullQuoteData.conditions)

    override fun buildBodyParams(): String {

        val contacts = mutableListOf<GContact>()
        // The insurer goes in first, and `mergeDriver` scans the list in order and stops at the
        // first match, so a driver who matches the insurer is merged into the insurer's contact.
        contacts.add(createContact(insurer, conditions))

        // Reusing the insurer's subject number makes the owner fields in `GPriceModel` and
        // `GQuote` point at the single insurer contact instead of a duplicate.
        if (owner.checkSamePerson(insurer)) {
            owner.subjectNumber = insurer.subjectNumber
        } else {
            contacts.add(owner.createContact())
        }

        val gDrivers: GDrivers

        // With multiple drivers an empty `GMultidrive` is sent and no driver contacts are added;
        // in the named case a null driver list yields an empty `GNamedDrivers`.
        if (drivers.isMultiple) {
            gDrivers = GMultidrive()
        } else {
            val namedDrivers = mutableListOf<GDriver>()
            // Merging first matters because `mergeDriver` may overwrite `driver.subjectNumber`
            // with the matched contact's number, which `createDriver` then copies into the
            // `GDriver`.
            drivers.drivers?.forEach { driver ->
                contacts.mergeDriver(driver)
                namedDrivers.add(createDriver(driver))
            }

            gDrivers = GNamedDrivers(*namedDrivers.toTypedArray())
        }

        // The `!!` on both quote dates, `data.vehicle` and its details throw
        // `NullPointerException` if any is missing.
        return Gson().toJson(
            GPriceModel(
                contacts.toTypedArray(),

                insurer.subjectNumber,

                owner.subjectNumber,

                GSetDetails(
                    GQuote(
                        gDrivers,
                        DateUtils.formatDate(conditions.effectiveDate!!),
                        DateUtils.formatDate(conditions.expirationDate!!),
                        insurer.subjectNumber,
                        owner.subjectNumber,
                        marketingSource,
                        marketingChannel
                    )
                ),

                GVehicle(
                    data.vehicle!!.details!!.vehicleId,
                    GVehicleReferenceDetails(data.vehicle),
                    createLegalInfo()
                ),

                insuranceRate?.leadId
            )
        )
    }

    /**
     * Starts from the parent's query parameters and adds `rateOnly=true`.
     */
    override fun buildQueryParams(): MutableMap<String, String> = super.buildQueryParams().apply { put(KEY_RATE_ONLY, true.toString()) }

    // Owner and insurer are the same person only if personal data, addresses and passport all match
    private fun Contact.checkSamePerson(insurer: Insurer): Boolean {
        // Birth dates are compared as formatted strings, so two dates that format the same count
        // as equal; a missing birth date on either side throws rather than returning false.
        if (DateUtils.formatDate(birthDate!!) != DateUtils.formatDate(insurer.birthDate!!)) return false
        if (firstName != insurer.firstName) return false
        if (lastName != insurer.lastName) return false
        if (middleName != insurer.middleName) return false
        // A missing owner address throws here, while a missing insurer address only makes the
        // comparison fail.
        if (homeAddress!! != insurer.homeAddress) return false
        if (registeredAddress!! != insurer.registeredAddress) return false
        if (passport != insurer.passport) return false
        return true
    }

    private fun createLegalInfo(): GVehicleLegalInfo {
        return GVehicleLegalInfo().apply {
            Vin = vehicleDocument.vin
            Year = data.vehicle!!.properties.year!!.intValue
            Document = GVehicleDocument(vehicleDocument.typeDocument.toString(), vehicleDocument.series, vehicleDocument.number, DateUtils.formatDate(vehicleDocument.issueDate!!))
            Cost = data.vehicle!!.details!!.price
            // Both region fields take the owner's home address region, which must be present.
            UsageRegionCode = owner.homeAddress!!.region
            UseRegion = owner.homeAddress!!.region
            RegistrationNumber = vehicleDocument.licensePlate
            // Inspection info is added only when an expiration date exists; the inspection number
            // is passed even if null.
            conditions.expirationDC?.let {
                TechInspectionInfo = GTechInspectionInfo(conditions.numberDC, DateUtils.formatDate(conditions.expirationDC!!))
            }
        }
    }

    /**
     * Gives the registered address first, then the home address; both must be non-null.
     */
    private fun Contact.createAddresses() = arrayOf(
        GAddress("Registration", registeredAddress!!),
        GAddress("Home", homeAddress!!)
    )

    private fun Contact.createPassports(): Array<GVehicleDocument> {
        return arrayOf(
            GVehicleDocument("Passport", passport!!.getSeries(), passport!!.getNumber(), DateUtils.formatDate(passport!!.dateIssue!!))
        )
    }

    private fun Contact.createContact(): GContact {
        return createSubject().apply {
            Addresses = createAddresses()
            Documents = createPassports()
        }
    }

    /**
     * Fills the fields common to every subject; gender and birth date are required and throw when
     * null.
     */
    private fun Subject<*, *>.createSubject(): GContact {
        return GContact().apply {
            PublicId = this@createSubject.id
            SubjectNumber = this@createSubject.subjectNumber
            FirstName = this@createSubject.firstName
            LastName = this@createSubject.lastName
            MiddleName = this@createSubject.middleName
            Gender = this@createSubject.gender!!.toStringEn()
            BirthDate = DateUtils.formatDate(this@createSubject.birthDate!!)
        }
    }

    // Attaches the driver's licence to an already listed person, or adds the driver as a new contact
    private fun MutableList<GContact>.mergeDriver(driver: Driver) {
        // Matching here uses only the names and formatted birth date (see
        // `GContact.checkSamePerson`), which is looser than the owner/insurer check that also
        // compares addresses and passport.
        for (contact in this) {
            if (contact.checkSamePerson(driver)) {
                val passports = mutableListOf<GVehicleDocument>()
                var containsLicence = false

                // Rebuilds the document list so that passports are kept and any existing licence
                // is replaced by this driver's licence; other document types are dropped. For
                // example, [Passport, DrivingLicense(old)] becomes [Passport, DrivingLicense(this
                // driver)], and a second matching driver would replace the first one's licence
                // again.
                contact.Documents?.forEach {
                    when (it.Type) {
                        "Passport" -> passports.add(it)
                        "DrivingLicense" -> {
                            containsLicence = true
                            passports.add(
                                GVehicleDocument(
                                    "DrivingLicense",
                                    (driver.driverLicense!! as FullDriverLicense).getSeries(),
                                    (driver.driverLicense!! as FullDriverLicense).getNumber(),
                                    DateUtils.formatDate((driver.driverLicense!! as FullDriverLicense).issueDate!!)
                                )
                            )
                        }
                    }
                }

                // A contact that had no licence, such as a plain owner, gets the driver's licence
                // appended after its passports.
                if (!containsLicence)
                    passports.add(
                        GVehicleDocument(
                            "DrivingLicense",
                            (driver.driverLicense!! as FullDriverLicense).getSeries(),
                            (driver.driverLicense!! as FullDriverLicense).getNumber(),
                            DateUtils.formatDate((driver.driverLicense!! as FullDriverLicense).issueDate!!)
                        )
                    )

                // Records the first licence issue date on the contact, which also fixes the
                // first-licence date sent in `GDriver`.
                contact.DateOfFIDL = DateUtils.formatDate((driver.driverLicense!! as FullDriverLicense).firstYearIssueDate!!)

                contact.Documents = passports.toTypedArray()
                // Links the driver to the merged contact so that `createDriver` references an
                // existing contact number.
                driver.subjectNumber = contact.SubjectNumber
                return
            }
        }

        // With no match, the driver becomes a new contact that carries only the licence, with no
        // addresses or passport.
        add(driver.createDriverContact())
    }

    /**
     * Compares four fields; two null middle names count as equal.
     */
    private fun GContact.checkSamePerson(subject: Subject<*, *>): Boolean {
        if (BirthDate != DateUtils.formatDate(subject.birthDate!!)) return false
        if (FirstName != subject.firstName) return false
        if (LastName != subject.lastName) return false
        if (MiddleName != subject.middleName) return false
        return true
    }

    private fun Driver.createDriverContact() = createSubject().apply {
        Documents = arrayOf(
            GVehicleDocument(
                "DrivingLicense",
                (driverLicense!! as FullDriverLicense).getSeries(),
                (driverLicense!! as FullDriverLicense).getNumber(),
                DateUtils.formatDate((driverLicense!! as FullDriverLicense).issueDate!!)
            )
        )

        DateOfFIDL = DateUtils.formatDate((driverLicense!! as FullDriverLicense).firstYearIssueDate!!)
    }

    /**
     * Pairs the driver's subject number, set earlier by `mergeDriver`, with the first licence
     * issue date; the licence must be a `FullDriverLicense`, or the cast throws.
     */
    private fun createDriver(driver: Driver) = GDriver(
        driver.subjectNumber,
        DateUtils.formatDate((driver.driverLicense!! as FullDriverLicense).firstYearIssueDate!!)
    )

    private fun createContact(insurer: Insurer, conditions: InsuranceConditions) = insurer.createContact().apply {
        // Phone precedence is the insurer's own phone, then the configured default, then an empty
        // `GPhone`; the email always comes from the conditions.
        Phone = if (insurer.phone != null) GPhone(insurer.phone!!.value) else configProvider.getDefaultPhone()
            ?.let { GPhone(it) } ?: GPhone()
        Email = conditions.email
    }
}

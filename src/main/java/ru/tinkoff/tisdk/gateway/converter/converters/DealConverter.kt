/*
 * Reads the reply to a deal update and writes server data back into the subjects of the given
 * FullQuoteData before returning a Deal. parse builds an InsuranceResponse around an
 * EOsagoUpdatePayload. convertPayload walks the deal's contacts, matches each one to the insurer,
 * the owner or a driver, and copies the contact's PublicId and licence into that subject.
 * fullQuoteData is changed in place, so its insurer, owner and drivers must be set before
 * conversion.
 */
package ru.tinkoff.tisdk.gateway.converter.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.tinkoff.tisdk.Deal
import ru.tinkoff.tisdk.DealResult
import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.Converter
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.InsuranceResponse
import ru.tinkoff.tisdk.carreference.gateway.common.convertion.ServerResponse
import ru.tinkoff.tisdk.gateway.model.GContact
import ru.tinkoff.tisdk.gateway.model.GDealResult
import ru.tinkoff.tisdk.gateway.model.GVehicleDocument
import ru.tinkoff.tisdk.gateway.model.payload.EOsagoUpdatePayload
import ru.tinkoff.tisdk.subject.Contact
import ru.tinkoff.tisdk.subject.Driver
import ru.tinkoff.tisdk.subject.FullDriverLicense
import ru.tinkoff.tisdk.subject.PartialDriverLicense
import ru.tinkoff.tisdk.subject.Subject
import ru.tinkoff.tisdk.utils.DateUtils
import dagger.internal.Preconditions

internal class DealConverter(val fullQuoteData: FullQuoteData) : Converter<Deal, EOsagoUpdatePayload>() {

    /**
     * A contact counts as this driver only when it has a DrivingLicense document whose series and
     * number equal the driver's licence, and its first, last and middle names all match. Without
     * such a document the result is false.
     */
    private fun checkSamePerson(driver: Driver, contact: GContact): Boolean {
        val documentLicence = if (contact.Documents != null) {
            contact.Documents!!.firstOrNull { "DrivingLicense" == it.Type }
        } else {
            null
        }

        return if (documentLicence != null) {
            driver.driverLicense?.getSeries() == documentLicence.Series &&
                    driver.driverLicense?.getNumber() == documentLicence.Number &&
                    driver.firstName == contact.FirstName &&
                    driver.lastName == contact.LastName &&
                    driver.middleName == contact.MiddleName
        } else {
            false
        }
    }

    private fun convertResult(result: GDealResult) = DealResult(result.TotalPremium)

    override fun parse(json: String): ServerResponse<EOsagoUpdatePayload> {
        return Gson().fromJson(json, object : TypeToken<InsuranceResponse<EOsagoUpdatePayload>>() {}.type)
    }

    override fun convertPayload(response: ServerResponse<EOsagoUpdatePayload>): Deal {
        // A missing payload throws here, before any field of the deal is read.
        val payload = Preconditions.checkNotNull(response.payload)!!
        val deal = payload.Deal

        val insurerNumber = deal.InsurerNumber
        val ownerNumber = deal.VehicleOwnerNumber

        // The insurer number is checked before the owner number, so a contact matching both is
        // treated only as the insurer.
        for (contact in deal.Contacts) {
            if (contact.SubjectNumber == insurerNumber) {
                copyData(fullQuoteData.insurer!!, contact)
            } else if (contact.SubjectNumber == ownerNumber){
                copyData(fullQuoteData.owner!!, contact)
            } else {
                // Any other contact is compared with every driver, and each driver that matches
                // gets the contact's data.
                val drivers = fullQuoteData.drivers!!

                if (drivers.drivers != null) {
                    for (driver in drivers.drivers!!) {
                        if (checkSamePerson(driver, contact)) {
                            // For drivers the licence converter returns the driver's existing
                            // licence. The contact therefore supplies only the id, and the licence
                            // is reassigned only when the contact has a DrivingLicense document.
                            copyData(driver, contact, object: DriverLicenseConverter<FullDriverLicense>() {
                                override fun convert(document: GVehicleDocument): FullDriverLicense {
                                    return driver.driverLicense!! as FullDriverLicense
                                }

                            })
                        }
                    }
                }
            }
        }

        // The returned Deal carries the deal id, the set number and the premium from the OSAGO
        // quote result.
        val id = payload.Deal.Id
        val setNumber = payload.Deal.SetDetails.SetNumber
        val result = payload.Deal.SetDetails.OsagoQuote.Result
        val converted = convertResult(result)

        return Deal(id, setNumber, converted)
    }

    /**
     * Sets the subject id from the contact, then sets the licence from the first DrivingLicense
     * document and stops. With no documents, or none of that type, the licence is left unchanged.
     */
    private fun <T: PartialDriverLicense> copyData(subject: Subject<T, *>, contact: GContact, licenseConverter: DriverLicenseConverter<T>) {
        subject.id = contact.PublicId
        if (contact.Documents != null) {
            for (document in contact.Documents!!) {
                if ("DrivingLicense" == document.Type) {
                    subject.driverLicense = licenseConverter.convert(document)

                    return
                }
            }
        }
    }

    private fun copyData(contact1: Contact, contact2: GContact) {
        // The insurer and the owner get a new PartialDriverLicense built from the document's
        // series, number and issue date. A null issue date throws.
        copyData(contact1, contact2, object : DriverLicenseConverter<PartialDriverLicense>() {
            override fun convert(document: GVehicleDocument): PartialDriverLicense {
                return PartialDriverLicense(document.Series, document.Number, DateUtils.parseDate(document.DateIssued!!))
            }
        })
    }

    abstract class DriverLicenseConverter<T: PartialDriverLicense> {
        abstract fun convert(document: GVehicleDocument): T
    }
}

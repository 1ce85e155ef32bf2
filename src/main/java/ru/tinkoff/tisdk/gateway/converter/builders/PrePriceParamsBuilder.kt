/*
 * Builds the request body and query parameters for a preliminary price calculation from
 * quick-quote data. buildBodyParams assembles one placeholder contact with home and registration
 * addresses, a set-details block holding a default quote, and the vehicle with its reference
 * details and legal info. It then serializes the whole price model to JSON with Gson. The vehicle,
 * its details and its year must be non-null, or checkNotNull throws IllegalStateException.
 * buildQueryParams extends the base query map with a rate-only flag.
 */
package ru.tinkoff.tisdk.gateway.converter.builders

import com.google.gson.Gson
import java.util.Calendar
import ru.tinkoff.tisdk.ConfigProvider
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder
import ru.tinkoff.tisdk.gateway.model.GAddress
import ru.tinkoff.tisdk.gateway.model.GContact
import ru.tinkoff.tisdk.gateway.model.GDriver
import ru.tinkoff.tisdk.gateway.model.GPhone
import ru.tinkoff.tisdk.gateway.model.GPriceModel
import ru.tinkoff.tisdk.gateway.model.GQuote
import ru.tinkoff.tisdk.gateway.model.GSetDetails
import ru.tinkoff.tisdk.gateway.model.GUnnamedDrivers
import ru.tinkoff.tisdk.gateway.model.GVehicle
import ru.tinkoff.tisdk.gateway.model.GVehicleLegalInfo
import ru.tinkoff.tisdk.gateway.model.GVehicleReferenceDetails
import ru.tinkoff.tisdk.subject.Subject
import ru.tinkoff.tisdk.utils.DateUtils

internal class PrePriceParamsBuilder(
    private val data: QuickQuoteData,
    private val marketingSource: String?,
    private val marketingChannel: String?,
    private val configProvider: ConfigProvider
) : ParamsBuilder() {

    override fun buildBodyParams(): String {

        val homeAddress: GAddress
        val registrationAddress: GAddress
        val city = data.city
        // Both addresses carry the city when it is known; otherwise they are created with only
        // their type label.
        if (city != null) {
            homeAddress = GAddress("Home", city)
            registrationAddress = GAddress("Registration", city)
        } else {
            homeAddress = GAddress("Home")
            registrationAddress = GAddress("Registration")
        }
        val contact = GContact().apply {
            // The same subject number is passed twice to the price model below, tying those
            // references to this single contact.
            SubjectNumber = DEFAULT_SUBJECT_NUMBER
            Phone = configProvider.getDefaultPhone()?.let { GPhone(it) } ?: GPhone()
            Addresses = arrayOf(homeAddress, registrationAddress)
            FirstName = "\u041c"
            LastName = "\u041c"
            MiddleName = FirstName
            Gender = Subject.Gender.MALE.toStringEn()
        }
        val setDetails = GSetDetails(
            // fill empty objects to exclude nulls in json
            GQuote(GUnnamedDrivers(GDriver()), marketingSource, marketingChannel)
        )

        checkNotNull(data.vehicle).run {
            val details = checkNotNull(this.details)
            // A Kasko quote is added only when the vehicle price is nonzero. Theft coverage is
            // minPrice plus ADDED_CASCO_PRICE, so a minPrice of 500000 gives 510000.
            if (details.price != 0.0) {
                // Set quickquote price to reflect vehicle price.
                setDetails.KaskoQuote = GQuote(GUnnamedDrivers(GDriver()), null, null).apply {
                    Coverages = GQuote.GCoverages(GQuote.GTheft(details.minPrice + ADDED_CASCO_PRICE))

                    // The effective date is 24 hours from now, using the device clock and default
                    // time zone.
                    val c = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 24) }
                    EffectiveDate = DateUtils.formatDate(c.time)
                }
            }

            val preRequestBody = GPriceModel(
                arrayOf(contact),
                DEFAULT_SUBJECT_NUMBER,
                DEFAULT_SUBJECT_NUMBER,
                setDetails,
                GVehicle(
                    details.vehicleId,
                    GVehicleReferenceDetails(this),
                    GVehicleLegalInfo(
                        checkNotNull(this.properties.year).intValue
                    ).apply { Cost = details.price }
                ),
                null
            )
            return Gson().toJson(preRequestBody)
        }
    }

    override fun buildQueryParams(): MutableMap<String, String> =
        super.buildQueryParams().also {
            // The flag is stored as the string "true", since the map holds only strings.
            it[KEY_RATE_ONLY] = true.toString()
        }

    companion object {

        const val ADDED_CASCO_PRICE: Int = 10000
        const val KEY_RATE_ONLY: String = "rateOnly"
        const val DEFAULT_SUBJECT_NUMBER: Int = 1
    }
}

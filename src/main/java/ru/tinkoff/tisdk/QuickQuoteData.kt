/*
 * Serializable quick-quote input with a comparison that checks city and vehicle properties but
 * ignores vehicle details.
 */
package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.address.Address
import java.io.Serializable

data class QuickQuoteData(
    val city: Address? = null,
    val vehicle: Vehicle? = null
) : Serializable {

    fun equalsExceptDetails(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QuickQuoteData

        if (city != other.city)
            return false

        if (vehicle != null && vehicle.properties != other.vehicle?.properties)
            return false

        // A null vehicle here matches only a null vehicle in other.
        return vehicle != null || other.vehicle == null
    }
}

/*
 * Bundles the city, vehicle and contact of a request with two validity checks: a full one, and one
 * that looks only at the vehicle's properties. requestId is mutable and is left out of equality
 * and hashing.
 */
package ru.tinkoff.tisdk.casco

import java.io.Serializable

import ru.tinkoff.tisdk.Vehicle
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.isValid

class CascoData(val city: Address? = null,
                val vehicle: Vehicle? = null,
                val contact: CascoContact? = null) : Serializable {


    /**
     * The == true comparisons make a null vehicle, city or contact count as invalid.
     */
    val isValid: Boolean
        get() = vehicle?.isValid() == true && isCityAndContactValid

    private val isCityAndContactValid: Boolean
        get() = city?.isCityValid == true && contact?.isValid() == true

    var requestId: String? = null


    /**
     * Same as isValid, except that only the vehicle's properties need to validate, not the whole
     * vehicle.
     */
    val isValidExceptDetails: Boolean
        get() = vehicle?.properties?.isValid() == true && isCityAndContactValid


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != CascoData::class.java) return false

        other as CascoData

        if (city != other.city) return false
        if (vehicle != other.vehicle) return false
        if (contact != other.contact) return false

        return true
    }

    override fun hashCode(): Int {
        var result = city?.hashCode() ?: 0
        result = 31 * result + (vehicle?.hashCode() ?: 0)
        result = 31 * result + (contact?.hashCode() ?: 0)
        return result
    }

}

/*
 * Holds a postal address as nullable strings, several with KLADR codes, along with a two-character
 * region code and a building label that appends the block. Equality compares every constructor
 * field, and hashCode folds in the same fields so that equal addresses hash alike; the mutable id
 * takes no part in either. Validity comes in two layers: isCityValid checks the city-level fields,
 * and isValid builds on it by adding type, street, post code and building.
 */
package ru.tinkoff.tisdk.address

import java.io.Serializable
import ru.tinkoff.tisdk.utils.isEmpty

class Address(
        val type: Type? = null,
        val address: String? = null,
        val regionKladr: String? = null,
        val cityKladr: String? = null,
        val streetKladr: String? = null,
        val buildingKladr: String? = null,
        val city: String? = null,
        val postCode: String? = null,
        val street: String? = null,
        val building: String? = null,
        val flat: String? = null,
        val block: String? = null,
        val populatedCenter: String? = null,
        val populatedCenterKladr: String? = null
) : Serializable {

    enum class Type { REGISTER, HOME }

    var id: String? = null

    // Region code is the first two characters of the region KLADR code
    val region: String?
        get() = if (regionKladr != null) regionKladr!!.substring(0, 2) else null

    /**
     * Joins building and block with a space, so building "12" and block "3" give "12 3"; without a
     * block it is building alone, which may itself be null.
     */
    val formattedBuilding: String?
        get() = if (block != null) "$building $block" else building

    /**
     * Starts from the type's hash, then multiplies by 31 before adding each field, with null
     * counting as 0, so field order affects the result; id is left out, matching equals.
     */
    override fun hashCode(): Int {
        var result = if (type != null) type!!.hashCode() else 0
        result = 31 * result + if (address != null) address!!.hashCode() else 0
        result = 31 * result + if (regionKladr != null) regionKladr!!.hashCode() else 0
        result = 31 * result + if (cityKladr != null) cityKladr!!.hashCode() else 0
        result = 31 * result + if (streetKladr != null) streetKladr!!.hashCode() else 0
        result = 31 * result + if (buildingKladr != null) buildingKladr!!.hashCode() else 0
        result = 31 * result + if (city != null) city!!.hashCode() else 0
        result = 31 * result + if (postCode != null) postCode!!.hashCode() else 0
        result = 31 * result + if (street != null) street!!.hashCode() else 0
        result = 31 * result + if (building != null) building!!.hashCode() else 0
        result = 31 * result + if (flat != null) flat!!.hashCode() else 0
        result = 31 * result + if (block != null) block!!.hashCode() else 0
        result = 31 * result + if (populatedCenter != null) populatedCenter!!.hashCode() else 0
        result = 31 * result + if (populatedCenterKladr != null) populatedCenterKladr!!.hashCode() else 0
        return result
    }

    /**
     * Requires the exact same runtime class, so an instance of any subclass never equals a plain
     * Address.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Address

        return equalsIgnoreType(other) &&
                type === other.type
    }

    /**
     * Compares every field except type and id, so a REGISTER and a HOME address with identical
     * fields match here while equals returns false.
     */
    fun equalsIgnoreType(other: Address): Boolean {
        return address == other.address &&
                regionKladr == other.regionKladr &&
                cityKladr == other.cityKladr &&
                streetKladr == other.streetKladr &&
                buildingKladr == other.buildingKladr &&
                city == other.city &&
                postCode == other.postCode &&
                street == other.street &&
                building == other.building &&
                flat == other.flat &&
                block == other.block &&
                populatedCenter == other.populatedCenter &&
                populatedCenterKladr == other.populatedCenterKladr
    }

    /**
     * The name and the code alternatives are checked independently, so a city name paired with
     * only populatedCenterKladr still passes.
     */
    val isCityValid: Boolean
        get() = validateAddress(address) &&
                validateAddress(regionKladr) &&
                (validateAddress(city) || validateAddress(populatedCenter)) &&
                (validateAddress(cityKladr) || validateAddress(populatedCenterKladr))

    /**
     * Flat, block and buildingKladr are not checked, so an address without a flat can still be
     * valid.
     */
    val isValid: Boolean
        get() = isCityValid &&
                type != null &&
                validateAddress(streetKladr) &&
                validateAddress(postCode) &&
                validateAddress(street) &&
                validateAddress(building)

    companion object {

        // Every field check in both validity getters goes through this helper, so changing what
        // counts as empty changes isCityValid and isValid together.
        fun validateAddress(address: String?): Boolean {
            return !address.isEmpty()
        }
    }
}

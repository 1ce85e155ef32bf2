/*
 * Vehicle document identified by its series number, with an optional plate, owner and
 * subscription. Equality and hash use all four fields.
 */
package ru.tinkoff.mcp.domain.document

import ru.tinkoff.mcp.domain.document.licenseplate.LicensePlate

class VehicleLicense(var seriesNumber: String) : Document() {

    var licensePlate: String? = null
    var ownerName: Name? = null
    var subscription: Subscription? = null

    val isBike: Boolean
        get() = subscription?.isBike == true

    val isTaxi: Boolean
        get() = LicensePlate.isTaxiPlate(licensePlate)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals a VehicleLicense.
        if (javaClass != other?.javaClass) return false

        other as VehicleLicense

        if (seriesNumber != other.seriesNumber) return false
        if (licensePlate != other.licensePlate) return false
        if (ownerName != other.ownerName) return false
        if (subscription != other.subscription) return false

        return true
    }

    override fun hashCode(): Int {
        // The fields are mutable, so changing one after the object is put in a hash-based set or
        // map changes its hash.
        var result = seriesNumber.hashCode()
        result = 31 * result + (licensePlate?.hashCode() ?: 0)
        result = 31 * result + (ownerName?.hashCode() ?: 0)
        result = 31 * result + (subscription?.hashCode() ?: 0)
        return result
    }
}

/*
 * Ties a vehicle licence to an optional driver licence, vehicle details and insurance reminder,
 * and keeps the asset name in step with the licence's subscription description. Reading the name
 * falls back to that description, and writing it updates both.
 */
package ru.tinkoff.mcp.domain.document

import java.io.Serializable
import ru.talrifen.cards.AppUtils.normalize
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

class VehicleAsset(var vehicleLicense: VehicleLicense,
                   var driverLicense: DriverLicense? = null,
                   var vehicle: Vehicle = Vehicle(),
                   name: String? = null, var insuranceReminder: InsuranceReminder? = null,
                   var serverId: String? = null,
                   var persistentId: Long = 0) : Serializable {

    var name: String? = name
    get() {
        // A stored name, including one passed to the constructor, takes precedence over the
        // subscription description.
        if (field != null) return field

        // The subscription description counts as a name only when it differs from the licence plate
        if (vehicleLicense.subscription?.description?.let { normalize(it) } != vehicleLicense.licensePlate?.let { normalize(it) }) {
            // apply returns the description from the getter, even when it is null; with no
            // subscription, control falls through to null.
            vehicleLicense.subscription?.apply {
                return description
            }
        }

        return null
    }
    set(name) {
        field = name
        // Writing the description as well lets the name be recovered from the subscription later;
        // setting null clears both.
        vehicleLicense.subscription?.description = name
    }

    fun detachDriver() {
        driverLicense = null
    }

    /**
     * Equality and hashCode cover every constructor property except name, so assets that differ
     * only in name compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VehicleAsset
        if (vehicleLicense != other.vehicleLicense) return false
        if (driverLicense != other.driverLicense) return false
        if (vehicle != other.vehicle) return false
        if (insuranceReminder != other.insuranceReminder) return false
        if (serverId != other.serverId) return false
        if (persistentId != other.persistentId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = vehicleLicense.hashCode()
        result = 31 * result + (driverLicense?.hashCode() ?: 0)
        result = 31 * result + vehicle.hashCode()
        result = 31 * result + (insuranceReminder?.hashCode() ?: 0)
        result = 31 * result + (serverId?.hashCode() ?: 0)
        result = 31 * result + persistentId.hashCode()
        return result
    }
}

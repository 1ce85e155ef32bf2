/*
 * Immutable, serializable details for a full quote, with every part optional by default.
 */
package ru.tinkoff.tisdk

import java.io.Serializable
import ru.tinkoff.tisdk.subject.Contact
import ru.tinkoff.tisdk.subject.Drivers
import ru.tinkoff.tisdk.subject.Insurer
import ru.tinkoff.tisdk.vehicle.VehicleDocument

data class FullQuoteData(
    val vehicleDocument: VehicleDocument? = null,
    val insurer: Insurer? = null,
    val owner: Contact? = null,
    val drivers: Drivers? = null,
    val conditions: InsuranceConditions? = null
) : Serializable {

    val stsNumber: String?
        get() = if (vehicleDocument?.typeDocument == VehicleDocument.TypeDocument.STS) {
            vehicleDocument.seriesNumber
        } else {
            null
        }

    fun isValid(): Boolean {
        return vehicleDocument?.isValid() == true
                && insurer?.isValid() == true
                && owner?.isValid() == true
                && drivers?.isValid() == true
                && conditions?.isValid() == true
    }

    /**
     * Same as isValid, except the insurer is checked with isValidExceptPhone; each check compares
     * with true, so any null part makes both methods return false.
     */
    fun isValidExceptPhone(): Boolean {
        return vehicleDocument?.isValid() == true
                && insurer?.isValidExceptPhone() == true
                && owner?.isValid() == true
                && drivers?.isValid() == true
                && conditions?.isValid() == true
    }
}

/*
 * Mutable, serializable record of a bought policy whose fields all start null and are set one by
 * one.
 */
package ru.tinkoff.tisdk

import java.io.Serializable
import java.math.BigDecimal
import ru.tinkoff.tisdk.subject.Contact
import ru.tinkoff.tisdk.subject.Drivers
import ru.tinkoff.tisdk.subject.Insurer
import ru.tinkoff.tisdk.vehicle.VehicleDocument

/**
 * Купленный полис.
 */
class InsurancePolicy : Serializable {
    var serial: String? = null
    var number: String? = null
    var vehicle: Vehicle? = null
    var vehicleDocument: VehicleDocument? = null
    var company: InsuranceCompany? = null
    var startDate: Long? = null
    var endDate: Long? = null
    var insurer: Insurer? = null
    var owner: Contact? = null
    var price: BigDecimal? = null
    var drivers: Drivers? = null

    companion object {
        /**
         * One shared instance with every field null; being mutable, any change to it is seen by
         * all its users.
         */
        @JvmField
        val EOSAGO = InsurancePolicy()
    }
}

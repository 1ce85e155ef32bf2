/*
 * Base for buying processes that share an ApiGateway and fetch vehicle details from it.
 */
package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.address.Address

open class BuyingProcess(val apiGateway: ApiGateway) {

    fun updateVehicleDetailsIfNeeded(vehicle: Vehicle, city: Address?) {
        if (vehicle.properties.isValid()) {
            // Queries only when the properties are valid and the details are missing or invalid;
            // the region is passed only if a city was given.
            if (vehicle.details == null || !vehicle.details!!.isValid()) {

                vehicle.details = apiGateway.queryVehicleDetails(
                        vehicle.properties.model!!.id,
                        vehicle.properties.year!!.intValue,
                        vehicle.properties.autobox!!.id,
                        vehicle.properties.engine!!.id,
                        vehicle.properties.gearbox!!.id,
                        city?.region
                )
            }
        }
    }
}

/*
 * Read-only vehicle data with a required GDocument; every field must be given.
 */
package ru.tinkoff.tisdk.gateway.model.v3

class GVehicle(
    val CarRefId: Long,
    val Document: GDocument,
    val LicensePlate: String,
    val Manufacturer: String,
    val Model: String,
    val EngineId: String,
    val Vin: String,
    val Year: Int
)

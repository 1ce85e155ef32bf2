/*
 * Bundles the display strings for one fine with its Fine, optional vehicle asset and driver
 * license, and a Time value; implementing Serializable allows Java serialization of the item.
 */
package ru.tinkoff.mcp.widget

import java.io.Serializable
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.Fine

data class FineWidgetDataItem(
    val vehicleName: String?,
    val shortOffence: String?,
    val priceString: String,
    val status: String,
    val fine: Fine,
    val vehicleAsset: VehicleAsset?,
    val driverLicense: DriverLicense?,
    val currentTime: Time,
) : Serializable

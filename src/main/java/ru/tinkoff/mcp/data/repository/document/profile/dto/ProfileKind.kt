/*
 * Maps three profile item kinds to the JSON strings that Gson reads and writes for them.
 */
package ru.tinkoff.mcp.data.repository.document.profile.dto

import com.google.gson.annotations.SerializedName

enum class ProfileKind {
    @SerializedName("RusDriversLic")
    RUS_DRIVERS_LIC,
    @SerializedName("RusVehicleRegID")
    RUS_VEHICLE_REG_ID,
    @SerializedName("Vehicle")
    VEHICLE
}

/*
 * Mutable request body for a vehicle registration profile. All fields default to null, and kind is
 * fixed regardless of their values.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.document.profile.dto.ProfileKind

class ProfileRequest(
    var id: String? = null,
    var name: EnteredValue? = null,
    var serialAndNumber: EnteredValue? = null,
    var vehicle: VehicleInfo? = null
) {
    val kind = ProfileKind.RUS_VEHICLE_REG_ID

    class VehicleInfo(val sign: EnteredValue? = null)
}

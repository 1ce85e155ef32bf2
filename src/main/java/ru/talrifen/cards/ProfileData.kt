/*
 * Request shape for a vehicle profile: an optional id, name, registration and licence payloads and
 * vehicle details, each defaulting to null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.document.profile.dto.ProfileKind

class ProfileData(
        val id: String? = null,
        val name: EnteredValue? = null,
        val rusVehicleRegID: ProfilePayload<ProfileRequest>? = null,
        val rusDriversLic: ProfilePayload<ProfileDriverLicense>? = null,
        val vehicle: VehicleInfo? = null
) {

    /**
     * kind is fixed to VEHICLE for every instance and cannot be set through the constructor.
     */
    val kind: ProfileKind = ProfileKind.VEHICLE

    class VehicleInfo(
            val model: EnteredValue? = null,
            val year: EnteredValue? = null,
            val gearbox: EnteredValue? = null,
            val autobox: EnteredValue? = null,
            val make: EnteredValue? = null,
            val engine: EnteredValue? = null
    )
}

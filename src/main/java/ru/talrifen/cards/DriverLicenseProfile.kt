/*
 * Driver license profile with optional, mutable id, serial, number, name and person fields. kind
 * is fixed to RUS_DRIVERS_LIC.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.document.profile.dto.ProfileKind

class DriverLicenseProfile(
    var id: String? = null,
    var serial: EnteredValue? = null,
    var number: EnteredValue? = null,
    var name: EnteredValue? = null,
    var person: PersonName? = null,
) {
    val kind: ProfileKind = ProfileKind.RUS_DRIVERS_LIC
}

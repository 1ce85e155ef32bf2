/*
 * Profile entry for a driver licence where every field may be null, and kind is always
 * RUS_DRIVERS_LIC because it is not a constructor parameter.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.document.profile.dto.ProfileKind

class ProfileDriverLicense(
    val id: String? = null,
    val series: EnteredValue? = null,
    val number: EnteredValue? = null,
    val name: PersonName? = null
) {
    val kind = ProfileKind.RUS_DRIVERS_LIC
}

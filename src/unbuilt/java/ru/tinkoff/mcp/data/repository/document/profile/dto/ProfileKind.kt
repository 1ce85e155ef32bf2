package ru.tinkoff.mcp.data.repository.document.profile.dto

import ru.talrifen.cards.ApiName

/**
 * The ApiName strings match the path segments used in ProfileApi, so renaming one side alone
 * breaks the match.
 */
enum class ProfileKind {
    @ApiName("RusDriversLic")
    RUS_DRIVERS_LIC,
    @ApiName("RusVehicleRegID")
    RUS_VEHICLE_REG_ID,
    @ApiName("Vehicle")
    VEHICLE
}

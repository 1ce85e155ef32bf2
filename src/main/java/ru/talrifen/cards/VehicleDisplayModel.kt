package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

/**
 * A vehicle as the documents and fines screens show it.
 */
data class VehicleDisplayModel(
    val asset: VehicleAsset,
    val title: String,
    val seriesNumber: String,
    val licensePlate: String?,
    val hasDriverLicense: Boolean,
    val hasInsurance: Boolean
)

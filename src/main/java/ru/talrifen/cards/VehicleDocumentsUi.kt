/*
 * Immutable holder pairing a VehicleAsset with its display name, its edit flag, optional OSAGO and
 * CASCO numbers, and their insurance requests.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

class VehicleDocumentsUi(
    val source: VehicleAsset,
    val vehicleName: String,
    val isEditable: Boolean,
    val osagoNumber: String?,
    val cascoNumber: String?,
    val osagoUi: InsuranceRequest,
    val cascoUi: InsuranceRequest
)

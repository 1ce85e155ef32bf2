/*
 * Sets, reads and removes a vehicle color keyed by series number; a read may return null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleColor

interface AttributeService {

    fun setColor(seriesNumber: String, color: VehicleColor)

    fun getColor(seriesNumber: String): VehicleColor?

    fun removeColor(seriesNumber: String)
}

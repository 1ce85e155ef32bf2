/*
 * Pairs a colour name with its packed integer value.
 */
package ru.tinkoff.mcp.domain.document

import java.io.Serializable

data class VehicleColor(
        val name: String,
        val colorInt: Int
) : Serializable {

    val colorHex: String
            get() {
                // Masking drops the alpha byte, e.g. 0xFF00FF00 gives "00FF00".
                return String.format("%06X", 0xFFFFFF and colorInt)
            }
}

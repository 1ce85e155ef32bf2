/*
 * Maps each document kind to an integer type code: vehicle license 4, driver license 3.
 */
package ru.tinkoff.mcp.domain.document

enum class DocumentType(val type: Int) {
    VEHICLE_LICENSE(4), DRIVER_LICENSE(3)
}

/*
 * Lists the modes for adding or editing a vehicle or a driver.
 */
package ru.tinkoff.mcp.domain.document.modification

enum class Mode {
    ADD_VEHICLE, EDIT_VEHICLE, ADD_DRIVER, EDIT_DRIVER
}

/*
 * Ordered stages of selecting car properties, ending with TERMINATE.
 */
package ru.tinkoff.mcp.domain.document.modification

enum class Step {
    MAKER, MODEL, YEAR, AUTO_BOX, ENGINE, GEAR_BOX, TERMINATE
}

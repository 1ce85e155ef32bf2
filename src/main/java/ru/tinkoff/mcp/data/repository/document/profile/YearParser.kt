/*
 * Parses a year with toInt, throwing NumberFormatException on non-numeric text.
 */
package ru.tinkoff.mcp.data.repository.document.profile

internal object YearParser : (String) -> Int {

    override fun invoke(value: String) = value.toInt()
}

/*
 * Assigns the given year, or null to clear it, to the Vehicle fixed at construction.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.mcp.domain.document.Vehicle

internal class YearSetter(private val reference: Vehicle) : (Int?) -> Unit {

    override fun invoke(year: Int?) {
        reference.year = year
    }
}

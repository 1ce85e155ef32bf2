/*
 * Assigns the given Gearbox, or null to clear it, to the Vehicle fixed at construction, mutating
 * that shared object.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.tisdk.carreference.model.Gearbox

internal class GearboxSetter(private val reference: Vehicle) : (Gearbox?) -> Unit {

    override fun invoke(gearbox: Gearbox?) {
        reference.gearbox = gearbox
    }
}

/*
 * Assigns the given Autobox, or null to clear it, to the Vehicle fixed at construction, mutating
 * that shared object.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.tisdk.carreference.model.Autobox

internal class AutoboxSetter(private val reference: Vehicle) : (Autobox?) -> Unit {

    override fun invoke(autobox: Autobox?) {
        reference.autobox = autobox
    }
}

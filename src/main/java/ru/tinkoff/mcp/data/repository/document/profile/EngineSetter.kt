/*
 * Assigns the given Engine, or null to clear it, to the Vehicle fixed at construction, mutating
 * that shared object.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.tisdk.carreference.model.Engine

internal class EngineSetter(private val reference: Vehicle) : (Engine?) -> Unit {

    override fun invoke(engine: Engine?) {
        reference.engine = engine
    }
}

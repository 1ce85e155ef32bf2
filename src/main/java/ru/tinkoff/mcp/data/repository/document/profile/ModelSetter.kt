/*
 * Assigns the given Model, or null to clear it, to the Vehicle fixed at construction, mutating
 * that shared object.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.tisdk.carreference.model.Model

internal class ModelSetter(private val reference: Vehicle) : (Model?) -> Unit {

    override fun invoke(model: Model?) {
        reference.model = model
    }
}

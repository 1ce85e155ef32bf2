/*
 * Assigns the given Maker, or null to clear it, to the Vehicle fixed at construction, mutating
 * that shared object.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.tisdk.carreference.model.Maker

internal class MakerSetter(private val reference: Vehicle) : (Maker?) -> Unit {

    override fun invoke(maker: Maker?) {
        reference.maker = maker
    }
}

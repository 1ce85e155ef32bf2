/*
 * Builds a Gearbox from a name alone, with an empty first argument.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.tisdk.carreference.model.Gearbox

internal object GearboxFactory : (String) -> Gearbox {

    override fun invoke(name: String) = Gearbox("", name)
}

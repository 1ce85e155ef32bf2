/*
 * Builds an Engine from a name alone, with an empty first argument.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.tisdk.carreference.model.Engine

internal object EngineFactory : (String) -> Engine {

    override fun invoke(name: String) = Engine("", name)
}

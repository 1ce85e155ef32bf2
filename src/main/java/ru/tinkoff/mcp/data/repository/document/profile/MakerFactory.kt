/*
 * Builds a Maker from a name alone, with an empty first argument.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.tisdk.carreference.model.Maker

internal object MakerFactory : (String) -> Maker {

    override fun invoke(name: String) = Maker("", name)
}

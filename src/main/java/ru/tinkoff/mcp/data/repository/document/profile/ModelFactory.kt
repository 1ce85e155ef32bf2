/*
 * Builds a Model from a name alone, with an empty first argument.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.tisdk.carreference.model.Model

internal object ModelFactory : (String) -> Model {

    override fun invoke(name: String) = Model("", name)
}

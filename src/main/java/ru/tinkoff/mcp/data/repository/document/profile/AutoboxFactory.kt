/*
 * Builds an Autobox from a name alone, with an empty first argument.
 */
package ru.tinkoff.mcp.data.repository.document.profile

import ru.tinkoff.tisdk.carreference.model.Autobox

internal object AutoboxFactory : (String) -> Autobox {

    override fun invoke(name: String) = Autobox("", name)
}

/*
 * Looks up the string at taxesPromo → url in a given config map, using the built-in config's
 * deepGet.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.BuiltInConfigImpl

internal class TaxesPromoUriLambda(private val builtInConfig: BuiltInConfigImpl) : (Map<String, Any?>) -> String? {
    override fun invoke(configValue: Map<String, Any?>): String? {
        return builtInConfig.deepGet(configValue, "taxesPromo", "url")
    }
}

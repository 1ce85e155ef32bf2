/*
 * Reads the value at mcpEula/url from the given map through appConfig.deepGetObject, typed as a
 * nullable string reader.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.LimitConfig

internal class EulaUrlReader(
    private val appConfig: LimitConfig
) : (Map<String, Any?>) -> String? {

    override fun invoke(it: Map<String, Any?>): String? {
        return appConfig.deepGetObject(
            it,
            "mcpEula",
            "url"
        )
    }
}

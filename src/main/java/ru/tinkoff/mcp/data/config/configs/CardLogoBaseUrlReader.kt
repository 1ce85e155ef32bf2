/*
 * Reads the value at mcpCardDisplayingOptions/externalCards/externalCardsIconsBaseURL from the
 * given map through appConfig.deepGetObject, typed as a nullable string reader.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfig

internal class CardLogoBaseUrlReader(
    private val appConfig: AppConfig
) : (Map<String, Any?>) -> String? {

    override fun invoke(it: Map<String, Any?>): String? {
        return appConfig.deepGetObject(
            it,
            "mcpCardDisplayingOptions",
            "externalCards",
            "externalCardsIconsBaseURL"
        )
    }
}

package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.CardDisplayingConfigImpl

/**
 * Reads the external card icon base URL from mcpCardDisplayingOptions.externalCards.
 */
internal class CardLogoBaseUrlReader(
    private val appConfig: CardDisplayingConfigImpl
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

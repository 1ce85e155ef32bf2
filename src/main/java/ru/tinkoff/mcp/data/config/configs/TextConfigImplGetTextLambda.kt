/*
 * Fetches the text stored under mcpTexts at the key given on construction, so each instance serves
 * one key, via deepGet.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.TextConfigImpl

internal class TextConfigImplGetTextLambda(private val textConfig: TextConfigImpl, private val key: String) : (Map<String, Any?>) -> String? {
    override fun invoke(configValue: Map<String, Any?>): String? {
        return textConfig.deepGet(configValue, "mcpTexts", key)
    }
}

/*
 * Support configuration backed by BaseConfig that reads texts by key through a TextConfigImpl
 * built from the same two maps.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig
import ru.tinkoff.mcp.data.config.configs.TextConfigImplGetTextLambda
import ru.tinkoff.mcp.data.config.configs.TextNotEmptyFilter

internal class SupportConfigImpl(
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?
) : BaseConfig(builtInConfig, networkConfig), SupportConfig {

    private val textConfig = TextConfigImpl(builtInConfig, networkConfig)

    /**
     * Looks the key up in textConfig and passes the result through TextNotEmptyFilter via the
     * inherited obtainNonNullValue.
     */
    fun getText(key: String): String = obtainNonNullValue(TextConfigImplGetTextLambda(textConfig, key), TextNotEmptyFilter)
}

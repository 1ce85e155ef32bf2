/*
 * Text configuration built on BaseConfig from built-in values plus optional network-provided
 * values.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

internal class TextConfigImpl(
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?,
) : BaseConfig(builtInConfig, networkConfig), TextConfig {

    private companion object {

    }
}

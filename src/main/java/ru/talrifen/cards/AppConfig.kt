/*
 * Exposes configuration built from a built-in map and an optional network map through BaseConfig,
 * typed as a ConfigSource.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

internal class AppConfig(
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?
) : BaseConfig(builtInConfig, networkConfig), ConfigSource {
    private companion object
}

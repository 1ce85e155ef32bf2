/*
 * Declares a config type that passes a built-in map and an optional network map to BaseConfig.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

internal class AppConfig4(builtInConfig: Map<String, Any?>, networkConfig: Map<String, Any?>?) : BaseConfig(builtInConfig, networkConfig), Marker3 {
    private companion object
}

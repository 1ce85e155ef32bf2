/*
 * Forwards built-in and optional network config maps to BaseConfig and exposes the result as a
 * ConfigSource.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

internal class BuiltInConfigImpl(
        builtInConfig: Map<String, Any>, networkConfig:Map<String, Any>?
) : BaseConfig(builtInConfig, networkConfig), ConfigSource {
    private companion object
}

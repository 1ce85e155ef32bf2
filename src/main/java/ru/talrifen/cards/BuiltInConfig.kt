/*
 * Supplies configuration from a built-in map plus an optional network map through BaseConfig, as a
 * ConfigSource.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

internal class BuiltInConfig(
        builtInConfig: Map<String, Any>,
        networkConfig: Map<String, Any>?
) : BaseConfig(builtInConfig, networkConfig), ConfigSource {

    private companion object
}

/*
 * Builds a configuration from a built-in map and an optional network map, both passed to
 * BaseConfig.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

internal class CommonConfigImpl(builtInConfig: Map<String, Any>,
                       networkConfig: Map<String, Any>?) : BaseConfig(builtInConfig, networkConfig), DataMarker {

    companion object {

    }

}

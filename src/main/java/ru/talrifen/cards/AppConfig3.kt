/*
 * Wraps a built-in config map and an optional network map in BaseConfig, marked as Tag.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

internal class AppConfig3 constructor(builtInConfig: Map<String, Any>, networkConfig: Map<String, Any>?) :
        BaseConfig(builtInConfig, networkConfig), Tag {

    private companion object
}

/*
 * Config built over a built-in map and an optional network map. defaultPhone is obtained from a
 * reader over both maps, checked by a filter.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfig

internal class TisdkConfigImpl(
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?
) : BaseConfig(builtInConfig, networkConfig) {

    val defaultPhone: String
        get() = obtainNonNullValue(TisdkConfigImplDefaultPhoneLambda(AppConfig(builtInConfig, networkConfig)), TisdkDefaultPhoneNotEmptyFilter)
}

package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

/**
 * networkConfig may be null; both maps are passed straight to BaseConfig.
 */
internal class SpecialConfigImpl(
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?
) : BaseConfig(builtInConfig, networkConfig), SpecialConfig

package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

class BuiltInConfigImpl(
        builtInConfig: Map<String, Any>, networkConfig:Map<String, Any>?
) : BaseConfig(builtInConfig, networkConfig), BuiltInConfig {
    /**
     * Empty private companion; it holds no members.
     */
    private companion object
}

package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig
import ru.tinkoff.mcp.data.config.configs.PhotoCacheObsoleteTimeDaysReader
import ru.tinkoff.mcp.data.config.configs.PhotoCacheObsoleteTimeDaysValidator

internal class BankConfigImpl(
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?
) : BaseConfig(builtInConfig, networkConfig), BankConfig {

    override val photoCacheObsoleteTimeDays: Int
        get() = obtainNonNullValue(PhotoCacheObsoleteTimeDaysReader(AppConfig(builtInConfig, networkConfig)), PhotoCacheObsoleteTimeDaysValidator)
}

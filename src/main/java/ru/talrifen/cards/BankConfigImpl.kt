/*
 * Gets each BankConfig value from a reader and validator made for that setting, working over an
 * AppConfig built from the same built-in and network maps that BaseConfig receives.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig
import ru.tinkoff.mcp.data.config.configs.GibddApiMaxRequestsPerHourReader
import ru.tinkoff.mcp.data.config.configs.GibddApiMaxRequestsPerHourValidator
import ru.tinkoff.mcp.data.config.configs.MaxTinkoffApiRequestsPerPreloadingReader
import ru.tinkoff.mcp.data.config.configs.MaxTinkoffApiRequestsPerPreloadingValidator
import ru.tinkoff.mcp.data.config.configs.PeriodOfGibddApiRequestsSilenceSecondsReader
import ru.tinkoff.mcp.data.config.configs.PeriodOfGibddApiRequestsSilenceSecondsValidator
import ru.tinkoff.mcp.data.config.configs.PhotoCacheObsoleteTimeDaysReader
import ru.tinkoff.mcp.data.config.configs.PhotoCacheObsoleteTimeDaysValidator

internal class BankConfigImpl(
    builtInConfig: Map<String, Any?>,
    networkConfig: Map<String, Any?>?
) : BaseConfig(builtInConfig, networkConfig), BankConfig {

    /**
     * The reader is built from the same two maps as BaseConfig, so both read one source.
     */
    private val reader = AppConfig(builtInConfig, networkConfig)

    /**
     * These getters compute on every access, so each read fetches and validates the value again;
     * nothing is cached here.
     */
    override val photoCacheObsoleteTimeDays: Int
        get() = obtainNonNullValue(PhotoCacheObsoleteTimeDaysReader(reader), PhotoCacheObsoleteTimeDaysValidator)

    override val periodOfGibddApiRequestsSilenceSeconds: Long
        get() = obtainNonNullValue(PeriodOfGibddApiRequestsSilenceSecondsReader(reader), PeriodOfGibddApiRequestsSilenceSecondsValidator)

    override val maxTinkoffApiRequestsPerPreloading: Int
        get() = obtainNonNullValue(MaxTinkoffApiRequestsPerPreloadingReader(reader), MaxTinkoffApiRequestsPerPreloadingValidator)

    /**
     * Each getter pairs the reader and validator of one setting; mixing up a pair would check a
     * setting against another setting's rule.
     */
    override val gibddApiMaxRequestsPerHour: Int
        get() = obtainNonNullValue(GibddApiMaxRequestsPerHourReader(reader), GibddApiMaxRequestsPerHourValidator)
}

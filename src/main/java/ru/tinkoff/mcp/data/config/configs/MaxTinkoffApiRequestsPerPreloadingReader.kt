/*
 * Reads maxTinkoffApiRequestsPerPreloading from the mcpViolationPhoto section of the passed config
 * map as a nullable Int, using AppConfig.deepGetInt for the lookup.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfig

internal class MaxTinkoffApiRequestsPerPreloadingReader(
    private val appConfig: AppConfig,
) : (ConfigValuesMap) -> Int? {
    override fun invoke(networkConfig: ConfigValuesMap): Int? {
        return appConfig.deepGetInt(networkConfig, "mcpViolationPhoto", "maxTinkoffApiRequestsPerPreloading")
    }
}

/*
 * Reads periodOfGibddApiRequestsSilenceSeconds from the mcpViolationPhoto section of the passed
 * config map as a nullable Long, using deepGetLong rather than deepGetInt.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfig

internal class PeriodOfGibddApiRequestsSilenceSecondsReader(
    private val appConfig: AppConfig,
) : (ConfigValuesMap) -> Long? {
    override fun invoke(networkConfig: ConfigValuesMap): Long? {
        return appConfig.deepGetLong(networkConfig, "mcpViolationPhoto", "periodOfGibddApiRequestsSilenceSeconds")
    }
}

/*
 * Accepts a silence period in seconds when it is zero or greater, so 0 passes.
 */
package ru.tinkoff.mcp.data.config.configs

internal object PeriodOfGibddApiRequestsSilenceSecondsValidator : (Long) -> Boolean {
    override fun invoke(periodOfGibddApiRequestsSilenceSeconds: Long): Boolean =
        periodOfGibddApiRequestsSilenceSeconds >= 0
}

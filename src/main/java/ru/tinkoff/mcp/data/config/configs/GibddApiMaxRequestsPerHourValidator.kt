/*
 * Accepts an hourly request limit only when it is zero or greater.
 */
package ru.tinkoff.mcp.data.config.configs

internal object GibddApiMaxRequestsPerHourValidator : (Int) -> Boolean {
    override fun invoke(gibddApiRequestsPerHour: Int): Boolean =
        gibddApiRequestsPerHour >= 0
}

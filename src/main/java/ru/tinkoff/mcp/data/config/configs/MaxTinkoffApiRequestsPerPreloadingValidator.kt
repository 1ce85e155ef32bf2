/*
 * Accepts a per-preloading request limit when it is zero or greater; negatives fail.
 */
package ru.tinkoff.mcp.data.config.configs

internal object MaxTinkoffApiRequestsPerPreloadingValidator : (Int) -> Boolean {
    override fun invoke(maxTinkoffRequestsPerPreloading: Int) : Boolean =
        maxTinkoffRequestsPerPreloading >= 0
}

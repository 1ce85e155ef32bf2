/*
 * Accepts a cache age in days only when it is zero or greater.
 */
package ru.tinkoff.mcp.data.config.configs

internal object PhotoCacheObsoleteTimeDaysValidator : (Int) -> Boolean {
    override fun invoke(photoCacheObsoleteTimeDays: Int): Boolean =
        photoCacheObsoleteTimeDays >= 0
}

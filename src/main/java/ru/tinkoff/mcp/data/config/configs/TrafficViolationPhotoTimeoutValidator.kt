/*
 * Accepts a photo timeout when it is zero or greater; any negative value fails.
 */
package ru.tinkoff.mcp.data.config.configs

internal object TrafficViolationPhotoTimeoutValidator : (Int) -> Boolean {
    override fun invoke(trafficViolationPhotoTimeout: Int): Boolean =
        trafficViolationPhotoTimeout >= 0
}

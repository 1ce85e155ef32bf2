/*
 * Accepts a preload period in minutes when it is zero or greater; negatives fail.
 */
package ru.tinkoff.mcp.data.config.configs

internal object PreloadTaskExecutionPeriodInMinutesValidator : (Int) -> Boolean {
    override fun invoke(preloadTaskExecutionPeriodInMinutes: Int): Boolean =
        preloadTaskExecutionPeriodInMinutes >= 0
}

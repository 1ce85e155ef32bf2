/*
 * Three limits for photo preloading; ConfigRepositoryLimits reads them from the bank config.
 */
package ru.talrifen.cards

interface PreloadingLimits {

    val silencePeriodSeconds: Long
    val maxTinkoffRequestsPerPreloading: Int
    val gibddMaxRequestsPerHour: Int
}

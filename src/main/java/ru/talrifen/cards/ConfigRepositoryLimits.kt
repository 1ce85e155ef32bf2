/*
 * Maps the three PreloadingLimits onto three bank config fields: the GIBDD request silence period
 * in seconds as a Long, and the per-preloading Tinkoff cap and hourly GIBDD cap as Ints.
 */
package ru.talrifen.cards

class ConfigRepositoryLimits(private val configRepository: ConfigRepository): PreloadingLimits {

    /**
     * Each getter re-reads bankConfig and caches nothing.
     */
    override val silencePeriodSeconds: Long
        get() = configRepository.bankConfig.periodOfGibddApiRequestsSilenceSeconds

    override val maxTinkoffRequestsPerPreloading: Int
        get() = configRepository.bankConfig.maxTinkoffApiRequestsPerPreloading

    override val gibddMaxRequestsPerHour: Int
        get() = configRepository.bankConfig.gibddApiMaxRequestsPerHour
}

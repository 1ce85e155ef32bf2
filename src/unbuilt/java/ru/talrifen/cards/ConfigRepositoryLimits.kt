package ru.talrifen.cards

class ConfigRepositoryLimits(private val configRepository: ConfigRepository): PreloadingLimits {

    /**
     * Each getter re-reads violationPhotoConfig and caches nothing.
     */
    override val silencePeriodSeconds: Long
        get() = configRepository.violationPhotoConfig.periodOfGibddApiRequestsSilenceSeconds

    override val maxTinkoffRequestsPerPreloading: Int
        get() = configRepository.violationPhotoConfig.maxTinkoffApiRequestsPerPreloading

    override val gibddMaxRequestsPerHour: Int
        get() = configRepository.violationPhotoConfig.gibddApiMaxRequestsPerHour
}

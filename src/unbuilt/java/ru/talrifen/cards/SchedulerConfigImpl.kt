package ru.talrifen.cards

import ru.tinkoff.violationphoto.support.photo.preload.WorkManagerBasedPeriodicPreloadGibddScheduler

/**
 * Adapts UatPreferences and ConfigRepository to the WorkManager scheduler's PreloadConfig.
 */
class SchedulerConfigImpl(
        private val uatPrefsRepository: UatPreferences,
        private val configRepository: ConfigRepository,
) : WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig

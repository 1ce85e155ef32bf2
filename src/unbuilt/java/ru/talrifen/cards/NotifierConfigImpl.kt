package ru.talrifen.cards

/**
 * Adapts ConfigRepository and UatPreferences to the notifier's ScheduleConfig.
 */
class NotifierConfigImpl(
        private val configRepository: ConfigRepository,
        private val uatPrefsRepository: UatPreferences,
) : PreloadNotificationScheduler.ScheduleConfig

/*
 * Carries a ConfigRepository and UatPreferences as a ScheduleConfig and adds no members of its
 * own.
 */
package ru.talrifen.cards

class NotifierConfigImpl(
        val configRepository: ConfigRepository,
        val uatPrefsRepository: UatPreferences,
) : PreloadNotificationScheduler.ScheduleConfig

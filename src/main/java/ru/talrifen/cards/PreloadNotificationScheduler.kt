/*
 * Reacts to a finished preload of violation photos for a fine by either showing a notification now
 * or scheduling it for later. It first asks the allowance checker whether the request may notify
 * at all. It then bundles the fine UIN, the first photo, the photo count and the extra params, and
 * asks QuietHoursCalculator for a delay based on the current time. The quiet-hours range comes
 * from stored integer prefs, or from the bank config when the prefs are missing. The delegates
 * passed in must be the concrete types this code casts them to.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.data.config.configs.NotificationIntervalEndHoursReader
import ru.tinkoff.mcp.data.config.configs.NotificationIntervalEndHoursValidator
import ru.tinkoff.mcp.data.config.configs.NotificationIntervalStartHoursReader
import ru.tinkoff.mcp.data.config.configs.NotificationIntervalStartHoursValidator
import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

class PreloadNotificationScheduler(
    private val config: ScheduleConfig,
    private val notificationAllowanceCheckerDelegate: PreloadNotificationAllowanceChecker,
    private val currentTimeProvider: TimeProvider,
    private val notificationDelegate: PhotoNotifier,
    private val delayedNotificationDelegate: DelayedNotificationDelegate
) : PreloadCompletionHandler {

    interface ScheduleConfig

    override fun preload(request: PreloadGibddPhotoRequest, photos: List<Photo>) {
        // A request that is not allowed ends here, with nothing shown and nothing scheduled.
        if (!notificationAllowanceCheckerDelegate.isNotificationAllowed(request)) {
            return
        }
        // photos must not be empty, because first() throws on an empty list.
        val info = FinePhotoInfo(
            request.fineUin,
            photos.first(),
            photos.size,
            request.extraParams
        )

        val delay = QuietHoursCalculator.calculateQuietMillis(
            currentTimeProvider.currentTimeMillis(),
            getClampInterval(config)
        )
        // A zero delay means show now; any other value is passed on as the delay to schedule.
        if (delay == 0L) {
            (notificationDelegate as PhotoNotificationHandler).showNotification(info)
        } else {
            delayedNotificationDelegate.scheduleNotification(delay, info)
        }
    }

    // Stored hours and minutes win when both are present, otherwise the configured hour is used
    private fun getClampInterval(config: ScheduleConfig): TimeRange {
        // The config must be a NotifierConfigImpl, or this cast throws. After the cast, Kotlin
        // smart-casts config so its repositories can be accessed.
        config as NotifierConfigImpl
        // The repository and bank config are also cast to their concrete types, and an AppConfig
        // is built from the built-in and network config.
        val conf = ((config.configRepository as ConfigRepositoryImpl).bankConfig as BankConfigImpl).run { AppConfig(builtInConfig, networkConfig) }
        val prefs = config.uatPrefsRepository
        val startHours = with(prefs) { preferences.getIntOrNull("photo_notification_interval_start_hours") }
        val startMinutes = with(prefs) { preferences.getIntOrNull("photo_notification_interval_start_mins") }
        // For example, stored values 22 and 30 give 22:30. Storing only the hour 22 falls back to
        // the configured hour with minute 0.
        val start = if (startHours != null && startMinutes != null) {
            TimeOfDay(startHours, startMinutes)
        } else {
            TimeOfDay(conf.obtainNonNullValue(NotificationIntervalStartHoursReader(conf), NotificationIntervalStartHoursValidator), 0)
        }
        val endHours = with(prefs) { preferences.getIntOrNull("photo_notification_interval_end_hours") }
        val endMinutes = with(prefs) { preferences.getIntOrNull("photo_notification_interval_end_mins") }
        // The end time follows the same rule independently, so the start can come from prefs while
        // the end comes from config.
        val end = if (endHours != null && endMinutes != null) {
            TimeOfDay(endHours, endMinutes)
        } else {
            TimeOfDay(conf.obtainNonNullValue(NotificationIntervalEndHoursReader(conf), NotificationIntervalEndHoursValidator), 0)
        }
        return TimeRange(
            startTime = start,
            endTime = end
        )
    }
}

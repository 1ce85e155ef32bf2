/*
 * One call with no return value, so callers get no handle to the scheduled notification.
 */
package ru.talrifen.cards

/**
 * Shows a photo notification later, after the given delay in milliseconds.
 */
interface DelayedNotificationDelegate {

    fun scheduleNotification(delay: Long, notification: FinePhotoInfo)
}

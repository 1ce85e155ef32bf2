/*
 * Immutable value that holds a notification, its id and a foreground service type, and is compared
 * and hashed by all three fields.
 */
package ru.talrifen.cards;

import android.app.Notification;

public final class ForegroundInfo {
    public final int mForegroundServiceType;
    public final Notification mNotification;
    public final int mNotificationId;

    public ForegroundInfo(int notificationId, Notification notification, int foregroundServiceType) {
        this.mNotificationId = notificationId;
        this.mNotification = notification;
        this.mForegroundServiceType = foregroundServiceType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ForegroundInfo.class != o.getClass()) {
            return false;
        }
        ForegroundInfo that = (ForegroundInfo) o;
        // The ints are compared first, so the notification's equals runs only when both of them
        // match.
        if (this.mNotificationId == that.mNotificationId && this.mForegroundServiceType == that.mForegroundServiceType) {
            return this.mNotification.equals(that.mNotification);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31; for example, id 1 and type 2 give (1 * 31 + 2) *
        // 31 = 1023, plus the notification's hash.
        return (((this.mNotificationId * 31) + this.mForegroundServiceType) * 31) + this.mNotification.hashCode();
    }

    @Override
    public String toString() {
        return "ForegroundInfo{mNotificationId=" + this.mNotificationId + ", mForegroundServiceType=" + this.mForegroundServiceType + ", mNotification=" + this.mNotification + '}';
    }
}

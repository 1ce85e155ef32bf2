/*
 * Schedules and cancels exact AlarmManager alarms that start a service for a workSpecId, keyed by
 * an integer system id stored in the work database. setAlarmForWorkSpec looks up that id through
 * SystemIdInfoDao and either cancels and re-arms the recorded alarm or allocates a new id from
 * IdGenerator, stores it and arms the alarm. cancelAlarmForWorkSpec cancels the alarm and deletes
 * the stored id, so a later schedule allocates a fresh one.
 */
package ru.talrifen.cards;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

public class AlarmUtils {
    public static final String TAG;

    static {
        TAG = Logger.tagWithPrefix("Alarms");
    }

    /**
     * Does nothing when no matching PendingIntent exists; a match needs request code alarmId and
     * an intent equal to the one AlarmIntentCreator builds for the same workSpecId.
     */
    public static void cancelAlarm(Context context, String workSpecId, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent intent = AlarmIntentCreator.create(context, workSpecId);
        // 536870912 = FLAG_NO_CREATE: only look up an already existing PendingIntent
        PendingIntent service = PendingIntent.getService(context, alarmId, intent, 536870912);
        if (service != null && alarmManager != null) {
            Logger.get().debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId, Integer.valueOf(alarmId)));
            alarmManager.cancel(service);
        }
    }

    /**
     * Re-arming with the same alarmId reuses the existing PendingIntent and replaces its extras,
     * and triggerAtMillis is wall-clock time because the alarm type is RTC_WAKEUP.
     */
    public static void setAlarm(Context context, String workSpecId, int alarmId, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent intent = AlarmIntentCreator.create(context, workSpecId);
        // 134217728 = FLAG_UPDATE_CURRENT
        PendingIntent service = PendingIntent.getService(context, alarmId, intent, 134217728);
        if (alarmManager != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // 0 = RTC_WAKEUP
            alarmManager.setExact(0, triggerAtMillis, service);
        }
    }

    public static void cancelAlarmForWorkSpec(Context context, WorkManagerImpl workManagerImpl, String workSpecId) {
        SystemIdInfoDao systemIdInfoDao = (SystemIdInfoDao) workManagerImpl.workDatabase.o();
        SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
        if (systemIdInfo != null) {
            cancelAlarm(context, workSpecId, systemIdInfo.systemId);
            Logger.get().debug(TAG, String.format("Removing SystemIdInfo for workSpecId (%s)", workSpecId));
            // The row is removed only after cancelling, because cancelAlarm needs systemId to
            // rebuild the matching PendingIntent.
            systemIdInfoDao.removeSystemIdInfo(workSpecId);
        }
    }

    public static void setAlarmForWorkSpec(Context context, WorkManagerImpl workManagerImpl, String workSpecId, long triggerAtMillis) {
        WorkDatabase workDatabase = workManagerImpl.workDatabase;
        SystemIdInfoDao systemIdInfoDao = (SystemIdInfoDao) workDatabase.o();
        SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
        if (systemIdInfo != null) {
            // The old alarm is cancelled before re-arming under the same systemId.
            cancelAlarm(context, workSpecId, systemIdInfo.systemId);
            setAlarm(context, workSpecId, systemIdInfo.systemId, triggerAtMillis);
            return;
        }
        // A new id is stored before arming so a later cancel can find the alarm.
        int nextAlarmManagerId = new IdGenerator(workDatabase).nextAlarmManagerId();
        systemIdInfoDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, nextAlarmManagerId));
        setAlarm(context, workSpecId, nextAlarmManagerId, triggerAtMillis);
    }
}

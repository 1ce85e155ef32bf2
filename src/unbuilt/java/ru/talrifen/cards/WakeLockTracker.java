/*
 * Sends a wake lock event to a logging service when tracking is enabled. The shared static enabled
 * flag starts null and is set to false on the first call, so events go out only if other code sets
 * it to true. Only event types 7, 8, 10 and 11 are forwarded. Each event carries times, battery
 * state and package details, and the gms package name is dropped from the work source and the
 * package.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.stats.WakeLockEvent;

import java.util.List;

public class WakeLockTracker {

    public static WakeLockTracker instance = new WakeLockTracker();
    public static Boolean enabled;

    public void logEvent(Context context, String key, int eventType, String secondaryKey, String tag,
            String callingPackage, int counter, List<String> workSource, long timeout) {

        if (enabled == null) {
            enabled = false;
        }
        if (enabled.booleanValue()) {

            if (TextUtils.isEmpty(key)) {
                String logTag = "WakeLockTracker";
                String message = "missing wakeLock key. ";
                String keyValue = String.valueOf(key);
                // A null key logs the message with "null" appended, and an empty key logs the
                // message alone. In both cases nothing is sent.
                Log.e(logTag, keyValue.length() != 0 ? message.concat(keyValue) : new String(message));
                return;
            }
            if (7 == eventType || 8 == eventType || 10 == eventType || 11 == eventType) {
                long currentTimeMillis = System.currentTimeMillis();
                String gmsPackage = "com.google.android.gms";
                // A work source that holds only the gms package is cleared to null.
                if (workSource != null && workSource.size() == 1 && gmsPackage.equals(workSource.get(0))) {
                    workSource = null;
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int chargingState = BatteryUtils.getChargingState(context);
                String packageName = context.getPackageName();
                if (gmsPackage.equals(packageName)) {
                    packageName = null;
                }
                WakeLockEvent wakeLockEvent = new WakeLockEvent(2, currentTimeMillis, eventType, secondaryKey, counter, workSource, key, elapsedRealtime, chargingState, tag, packageName,
                        BatteryUtils.getBatteryLevel(context), timeout, callingPackage, false);
                // A failure to start the service is logged through Log.wtf rather than thrown to
                // the caller.
                try {
                    context.startService(new Intent().setComponent(WakeLockConstants.LOG_SERVICE).putExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT", wakeLockEvent));
                } catch (Exception e) {
                    Log.wtf("WakeLockTracker", e);
                }
            }
        }
    }
}

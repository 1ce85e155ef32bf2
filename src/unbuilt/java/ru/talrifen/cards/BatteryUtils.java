/*
 * Reads battery status from the sticky battery-changed broadcast. Calling registerReceiver with a
 * null receiver only returns the last sticky Intent and registers nothing. getChargingState builds
 * bit flags fresh on each call. getBatteryLevel keeps a level fraction in static fields and
 * refreshes it at most once a minute, under the class lock.
 */
package ru.talrifen.cards;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;

public final class BatteryUtils {

public static float cachedBatteryLevel = Float.NaN;
public static long lastUpdateTime;
public static final IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");

// Bit 0: plugged in, bit 1: screen interactive; -1 when unknown.
@TargetApi(20)
public static int getChargingState(Context context) {
    if (context != null) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            int plugged = 0;
            final Intent batteryStatus = applicationContext.registerReceiver(null, batteryFilter);
            if (batteryStatus != null) {
                plugged = batteryStatus.getIntExtra("plugged", 0);
            }
            // Any nonzero value in the low three bits of the plugged extra collapses to bit 0.
            plugged = (plugged & 7) != 0
                ? 1 : 0;
            final PowerManager powerManager = (PowerManager) context.getSystemService("power");
            if (powerManager == null) {
            	return -1;
            }
            return plugged | (powerManager.isInteractive() ? 2
                    : 0);
        }
    }
    return -1;
}

public static synchronized float getBatteryLevel(Context context) {
    // A refresh happens once 60000 ms have passed since the last attempt, or when nothing has been
    // cached yet, which the NaN start value signals.
    if (SystemClock.elapsedRealtime() - lastUpdateTime >= 60000L || Float.isNaN(cachedBatteryLevel)) {
        final Intent batteryStatus = context.getApplicationContext().registerReceiver(null, batteryFilter);
        if (batteryStatus != null) {
            // The level is a fraction of scale, so level 50 with scale 100 gives 0.5.
            cachedBatteryLevel = (float) batteryStatus.getIntExtra("level", -1) / batteryStatus.getIntExtra("scale", -1);
        }
        // The timestamp moves on even when no Intent came back, so the old value is kept and the
        // next attempt waits another minute.
        lastUpdateTime = SystemClock.elapsedRealtime();
    }
    return cachedBatteryLevel;
}

}

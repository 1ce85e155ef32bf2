/*
 * Holds one process-wide set of four constraint trackers, each built from the application context
 * and the same taskExecutor argument.
 */
package ru.talrifen.cards;

import android.content.Context;

public class ConstraintTrackers {

    public static ConstraintTrackers instance;

    public NetworkStateTracker batteryTracker;
    public StorageNotLowTracker storageTracker;
    public BatteryNotLowTracker networkTracker;
    public BatteryChargingTracker networkStateTracker;

    public ConstraintTrackers(Context context, WorkSpec taskExecutor) {
        // Using the application context keeps the long-lived singleton from holding an Activity or
        // other short-lived context.
        context = context.getApplicationContext();
        batteryTracker = new NetworkStateTracker(context, taskExecutor);
        storageTracker = new StorageNotLowTracker(context, taskExecutor);
        networkTracker = new BatteryNotLowTracker(context, taskExecutor);
        networkStateTracker = new BatteryChargingTracker(context, taskExecutor);
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore theirs, with creation guarded by the class lock.
     */
    public static synchronized ConstraintTrackers getInstance(Context context, WorkSpec taskExecutor) {
        ConstraintTrackers constraintTrackers;
        synchronized (ConstraintTrackers.class) {
            if (instance == null) {
                instance = new ConstraintTrackers(context, taskExecutor);
            }
            constraintTrackers = instance;
        }
        return constraintTrackers;
    }
}

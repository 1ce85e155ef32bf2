/*
 * Contract for storing one LocalRemind per type, planning them and arming a single reminder alarm;
 * the list getters never return null, and methods marked @WorkerThread expect a background thread.
 */
package ru.talrifen.mcp.reminder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.util.List;

public interface LocalReminderManager {

    void setNeedPlanning(boolean need);

    void startPlanningIfNeed();

    @NonNull @WorkerThread List<LocalRemind> getItems();

    @WorkerThread void invalidateItems();

    @WorkerThread void refreshAlarm();

    @WorkerThread void clearAll();

    @WorkerThread void removeItem(@NonNull LocalRemind localRemind);

    @NonNull @WorkerThread List<LocalRemind> getNearestLocalReminds();

    @Nullable @WorkerThread LocalRemind getNearestLocalRemind();

}

/*
 * Keeps at most one stored LocalRemind per LocalRemindType in AnySharePref and drives one
 * AlarmManager alarm from them. invalidateItems asks each type's creating strategy for its next
 * reminder, stores or deletes it, then refreshAlarm cancels the pending broadcast and re-arms it
 * for the earliest future item. When the alarm fires, McpAlarmBroadcastReceiver starts
 * LocalReminderService, which reads getNearestLocalRemind and calls invalidateItems again.
 * Listeners on the document, insurance and penalty managers only raise needPlanning, which
 * startPlanningIfNeed later turns into one start of LocalRemindPlanningService. Public methods
 * synchronize on the instance, so reads and rewrites of stored items do not interleave.
 */
package ru.talrifen.mcp.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManagerListener;
import ru.talrifen.mcp.insurance.InsuranceManagerListener;
import ru.talrifen.mcp.penalty.PenaltiesManagerListener;
import ru.talrifen.mcp.reminder.creating.LocalRemindStrategyCreating;
import ru.talrifen.mcp.reminder.exceptions.ConfigInvalidException;
import ru.talrifen.mcp.util.AnySharePref;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.SystemServices;
import ru.talrifen.cards.Logger;
import io.reactivex.functions.Action;

/**
 * Holds LocalRemind items of different types, prepares them for showing and plans future showing.
 */
public class LocalReminderManagerImpl implements LocalReminderManager {

    /** Time interval in millis. If alarm ahead small this threshold, its event will show immediately.  */
    public static final long TIME_THRESHOLD = 5 * 60 * 1000;

    /** Whether planning should be started on the next {@link #startPlanningIfNeed()} call. */
    private volatile boolean needPlanning = false;

    @NonNull private final Context context;
    /**
     * One PendingIntent is shared by every set and cancel, built once from the same explicit
     * intent and request code 0, so cancelAlarm matches the alarm setAlarm placed and at most one
     * such alarm stays pending.
     */
    @NonNull private final PendingIntent broadcastPendingIntent;


    /**
     * Must run when DependencyGraphContainer.graph() can already supply the document, insurance
     * and penalties managers, since listeners are registered on them here.
     */
    public LocalReminderManagerImpl(@NonNull Context context) {
        super();

        Preconditions.checkNotNull(context);
        this.context = context;

        DependencyGraphContainer.graph().getDocumentManager().addDocumentManagerListener(new DocumentManagerListener() {
            @Override
            public void documentsChanged(List changedDocument, Action action) {
                // Document changes request planning only for actions other than SYNC and UPDATE; a
                // SYNC batch leaves needPlanning as it was.
                if (!action.equals(Action.SYNC) && !action.equals(Action.UPDATE)) {
                    setNeedPlanning(true);
                }
            }
        });

        DependencyGraphContainer.graph().getInsuranceManager().addInsuranceManagerListener(new InsuranceManagerListener() {
            @Override
            public void insuranceChanged(List changedInsurance, Action action) {
                if (!action.equals(Action.SYNC) && !action.equals(Action.UPDATE)) {
                    setNeedPlanning(true);
                }
            }
        });

        DependencyGraphContainer.graph().getPenaltiesManager().addPenaltiesManagerListener(new PenaltiesManagerListener() {
            @Override public void changedPenalties(List penalties, Action action) {
                // Unlike the two listeners above, penalties also request planning on UPDATE; only
                // SYNC is ignored.
                if (!action.equals(Action.SYNC)) {
                    setNeedPlanning(true);
                }
            }
        });

        Intent intent = new Intent(context, McpAlarmBroadcastReceiver.class);
        intent.putExtra(McpAlarmBroadcastReceiver.EXTRA_KIND_OF_SERVICE, McpAlarmBroadcastReceiver.EXTRA_KIND_LOCAL_REMINDER);
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras,
        // so a second manager gets the same broadcast identity.
        broadcastPendingIntent = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /** Marks whether reminders should be planned again. */
    public synchronized void setNeedPlanning(boolean need) {
        needPlanning = need;
    }

    /** Starts the planning service if planning was requested. */
    public synchronized void startPlanningIfNeed() {
        if (needPlanning) {
            // The flag is cleared before the start, so several calls after one
            // setNeedPlanning(true) start LocalRemindPlanningService once.
            needPlanning = false;
            context.startService(new Intent(context, LocalRemindPlanningService.class));
        }
    }

    /** Get items of current state. */
    @NonNull
    @WorkerThread
    public synchronized List<LocalRemind> getItems() {
        List<LocalRemind> localReminds = new ArrayList<LocalRemind>();
        // Result order follows the declaration order of LocalRemindType.values(), and both the
        // earliest and the highest-priority selections break ties by it. Types with nothing
        // stored, or with a stored item lacking a type, are skipped, so the list may be empty.
        for (LocalRemindType localRemindType : LocalRemindType.values()) {
            LocalRemind localRemind = getReminderBySharePref(localRemindType);
            if (localRemind != null) {
                localReminds.add(localRemind);
            }
        }
        return localReminds;
    }

    /** Set several local reminds to next time */
    @WorkerThread
    public synchronized void invalidateItems() {
        long now = System.currentTimeMillis();
        for (LocalRemindType localRemindType : LocalRemindType.values()) {
            // Every type is recomputed against the same instant, so all strategies share one
            // reference time.
            newLocalReminder(localRemindType, now);
        }
        // Re-arming comes after every type is rewritten so the alarm reflects the new set.
        refreshAlarm();
    }

    @WorkerThread
    public synchronized void refreshAlarm() {
        LocalRemind localRemind = getEarliestLocalRemind(); // here should be only one alarm by manager.
        // Cancelling runs even when no item is left, so an empty store leaves no alarm pending.
        cancelAlarm(); // cancel the previously set alarm.
        if (localRemind != null) {
            setAlarm(localRemind);
        }
    }

    @WorkerThread
    public synchronized void clearAll() {
        for (LocalRemindType localRemindType : LocalRemindType.values()) {
            LocalRemind localRemind = getReminderBySharePref(localRemindType);
            if (localRemind != null) {
                // Types whose stored entry reads back as null are left untouched here.
                String key = localRemind.getType().getValue();
                AnySharePref.delete(key);
            }
        }
    }

    @WorkerThread
    public synchronized void removeItem(@NonNull LocalRemind localRemind) {
        Preconditions.checkNotNull(localRemind);
        // The entry is found by type alone, so any reminder of the same type removes it.
        removeSharePref(localRemind.getType());
    }

    /**
     * Ask to return all items that alarms'on currentTime + this.TIME_THRESHOLD
     *
     * @return 0 or more LocalRemind objects
     */
    @NonNull
    @WorkerThread
    public synchronized List<LocalRemind> getNearestLocalReminds() {
        List<LocalRemind> currentAlarmItems = new ArrayList<LocalRemind>();
        List<LocalRemind> alarmItems = getItems();
        long now = DateUtils.now().getMilliseconds();
        for (LocalRemind localRemind : alarmItems) {
            long t = localRemind.getTime();
            // Past items count too, not only those inside the window; with now at 1,000,000 ms and
            // TIME_THRESHOLD of 300,000 ms, items at 900,000 and 1,250,000 qualify while one at
            // 1,300,000 does not.
            if (t < now + TIME_THRESHOLD) {
                currentAlarmItems.add(localRemind);
            }
        }
        return currentAlarmItems;
    }

    /** Get one item from {@link #getNearestLocalReminds()}. This is item with the highest priority. */
    @Nullable
    @WorkerThread
    public synchronized LocalRemind getNearestLocalRemind() {
        LocalRemind activeAlarmItem;
        List<LocalRemind> currentAlarmItems = getNearestLocalReminds();
        if (currentAlarmItems.isEmpty()) {
            activeAlarmItem = null;
        } else {
            activeAlarmItem = currentAlarmItems.get(0);
            // Linear scan with a strict comparison; priorities 2, 5, 5 select the item at index 1.
            for (LocalRemind localRemind : currentAlarmItems) {
                int activeAlarmItemPriority = activeAlarmItem.getType().getPriority();
                int localRemindPriority = localRemind.getType().getPriority();
                if (localRemindPriority > activeAlarmItemPriority) {
                    activeAlarmItem = localRemind;
                }
            }
            // now it's guaranteed that the alarm with the highest priority is selected.
            // it the priorities are equal, then selected the item that encountered before in list.
        }
        return activeAlarmItem;
    }

    /** Hide code for creating {@link LocalRemind} by {@link LocalRemindType}. */
    @WorkerThread
    private void newLocalReminder(@NonNull LocalRemindType localRemindType, long now) {
        Preconditions.checkNotNull(localRemindType);
        // Types whose conditions fail are skipped without touching their stored entry, so an older
        // reminder for them stays until removed elsewhere.
        boolean isSatisfyCondition = localRemindType.isSatisfiesConditions();
        if (isSatisfyCondition) {
            LocalRemindStrategyCreating localRemindStrategyCreating;
            try {
                localRemindStrategyCreating = localRemindType.getLocalRemindStrategyCreating();
                // A missing strategy, like a ConfigInvalidException, also leaves the stored entry
                // as it is.
                if (localRemindStrategyCreating == null) return; // config error
            } catch (ConfigInvalidException e) {
                Logger.e(this.getClass().getName(), e.getMessage(), e);
                return; // config error
            }
            LocalRemind newReminder = localRemindStrategyCreating.getNearestLocalRemind(now);
            if (newReminder != null) {
                setupSharePref(newReminder);
            } else {
                // A strategy with no upcoming reminder deletes the stored one, so it drops out of
                // getItems and the alarm.
                removeSharePref(localRemindType);
            }
        }
    }

    /**
     * Called only from newLocalReminder, with a strategy result that is not null.
     */
    @WorkerThread
    private void setupSharePref(@NonNull LocalRemind localRemind) {
        Preconditions.checkNotNull(localRemind);
        LocalRemindType localRemindType = localRemind.getType();
        AnySharePref.save(localRemindType.toString(), localRemind);
    }

    @WorkerThread
    private void removeSharePref(@NonNull LocalRemindType localRemindType) {
        Preconditions.checkNotNull(localRemindType);
        AnySharePref.delete(localRemindType.toString());
    }

    @Nullable
    private LocalRemind getReminderBySharePref(@NonNull LocalRemindType localRemindType) {
        Preconditions.checkNotNull(localRemindType);
        LocalRemind rr = (LocalRemind) AnySharePref.get(localRemindType.getValue(), LocalRemind.class);
        // An entry that loads without a type is treated as absent, so callers never see a null
        // type from getItems.
        if (rr == null || rr.getType() == null) {
            return null;
        }
        return rr;
    }

    @Nullable @WorkerThread
    private LocalRemind getEarliestLocalRemind() {
        LocalRemind earliestLocal;
        List<LocalRemind> localReminds = getItems();
        if (localReminds.isEmpty()) {
            earliestLocal = null;
        } else {
            long now = DateUtils.now().getMilliseconds();
            // The seed is the first item even if it is past; if every item is at or before now,
            // that first item is returned and setAlarm gets a past time.
            earliestLocal = localReminds.get(0);
            for (LocalRemind remindItem : localReminds) {
                long remindTime = remindItem.getTime();
                // A future item wins if it is no later than the current pick, or if the pick is
                // still at or before now; with now 100 and times 50, 300, 200 the pick goes 50,
                // then 300, then 200.
                if (remindTime > now) {
                    if (remindTime <= earliestLocal.getTime()) {
                        earliestLocal = remindItem;
                    } else if (earliestLocal.getTime() <= now) {
                        earliestLocal = remindItem;
                    }
                }
            }
        }
        return earliestLocal;
    }

    private void setAlarm(@NonNull LocalRemind localRemind) {
        AlarmManager am = SystemServices.getAlarmManager(context);
        // RTC_WAKEUP takes wall-clock millis and wakes the device; the platform may batch set()
        // alarms and deliver them inexactly.
        am.set(
                AlarmManager.RTC_WAKEUP,
                localRemind.getTime(),
                broadcastPendingIntent
        );
    }

    private void cancelAlarm() {
        AlarmManager am = SystemServices.getAlarmManager(context);
        // Removes any alarm matching broadcastPendingIntent; nothing happens when none is pending.
        am.cancel(broadcastPendingIntent);
    }

}

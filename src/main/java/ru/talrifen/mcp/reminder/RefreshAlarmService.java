/*
 * Re-arms the local reminder alarm from the stored items, running refreshAlarm on the
 * IntentService worker thread rather than the main thread, once for each start request delivered.
 */
package ru.talrifen.mcp.reminder;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.WorkerThread;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;

/**
 * Use this service to refresh the local reminder alarm in the background.
 */
public class RefreshAlarmService extends IntentService {

    public RefreshAlarmService() {
        super("ru.talrifen.mcp.reminder.RefreshAlarmService");
    }

    @Override @WorkerThread
    protected void onHandleIntent(Intent workIntent) {
        LocalReminderManager localReminderManager = DependencyGraphContainer.graph().getLocalReminderManager();
        localReminderManager.refreshAlarm();
    }
}

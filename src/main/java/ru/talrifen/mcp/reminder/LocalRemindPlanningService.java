/*
 * An IntentService that, for each intent, has the local reminder manager invalidate its items and
 * then clears the manager's planning flag.
 */
package ru.talrifen.mcp.reminder;

import android.app.IntentService;
import android.content.Intent;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;

/**
 * Сервис перепланирует ближайшее напоминание
 */
public class LocalRemindPlanningService extends IntentService {

    /**
     * Resolved when the service object is created, so the dependency graph must already be built.
     */
    private LocalReminderManager localReminderManager = DependencyGraphContainer.graph().getLocalReminderManager();

    public LocalRemindPlanningService() {
        super("LocalRemindPlanningService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        localReminderManager.invalidateItems();
        localReminderManager.setNeedPlanning(false);
    }

}

package ru.talrifen.mcp.reminder;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.insurance.BuyInsuranceType;
import ru.talrifen.mcp.insurance.InsuranceType;
import ru.talrifen.mcp.util.NotificationUtils;

/**
 * NOTE: This service is started when the alarm set by LocalReminderManager fires, to show reminders.
 */
public class LocalReminderService extends IntentService implements LocalRemindPerformer {

    public static final String TAG = "ru.talrifen.mcp.sequencialalarm.LocalReminderService";

    @NonNull
    private LocalReminderManager localReminderManager;

    public LocalReminderService() {
        super(TAG);
        // Reads the manager from the graph during construction, so the graph must already exist
        // when the system creates this service.
        localReminderManager = DependencyGraphContainer.graph().getLocalReminderManager();
    }

    @WorkerThread
    @Override
    protected void onHandleIntent(Intent intent) {
        // Show first, then replan: invalidateItems moves the shown remind to its next time.
        handleAlarm(intent);
        setupNextAlarm();
    }

    @WorkerThread
    public void handleAlarm(Intent ignored) {
        // Only the highest-priority remind due within TIME_THRESHOLD is shown per firing; others
        // due then wait for the next alarm.
        LocalRemind localRemind = localReminderManager.getNearestLocalRemind();
        if (localRemind != null) {
            localRemind.notifyIfNeed(this);
        }
    }

    @WorkerThread
    private void setupNextAlarm() {
        localReminderManager.invalidateItems();
    }

    /**
     * Sets the OSAGO buy option for a reminder about OSAGO that has no option yet.
     * @return same reminder after patch.
     */
    @WorkerThread
    private LocalRemind updateReminderOpt(LocalRemind localRemind) {
        // Only reminders with an empty option whose text contains the OSAGO insurance value are
        // changed; the option is set in place on the reminder.
        if (TextUtils.isEmpty(localRemind.getAlarmOpt()) && localRemind.getText().contains(InsuranceType.OSAGO.getValue())) {
            localRemind.setAlarmOpt(BuyInsuranceType.OSAGO.getValue());
        }
        return localRemind;
    }

    @WorkerThread @Override
    public void notifyLocalRemind(LocalRemind localRemind) {
        localRemind = updateReminderOpt(localRemind);

        NotificationUtils.NotificationData dataData = new NotificationUtils.NotificationData();
        dataData.dataType = localRemind.getAlarmType().getValue();
        dataData.data = localRemind.getAlarmOpt();
        dataData.payload = localRemind.getPayload();
        String title = localRemind.getTitle();
        if (TextUtils.isEmpty(title)) {
            // App name is used when the remind has no title.
            title = getResources().getString(R.string.app_name);
        }
        NotificationUtils.sendMultilineNotification(
                App.getInstance().getApplicationContext(),
                localRemind.hashCode(),
                title,
                localRemind.getText(),
                dataData
        );

    }



}

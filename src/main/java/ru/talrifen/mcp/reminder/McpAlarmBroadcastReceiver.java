package ru.talrifen.mcp.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This broadcast receiver should work only in once scenario - when alarm manager shows it is time to start
 * one of local scheduled task.
 * We need to start Service there, answer for any shown local reminders.
 */
public class McpAlarmBroadcastReceiver extends BroadcastReceiver {

    public static final String EXTRA_KIND_OF_SERVICE = "extra_kind_of_service";
    public static final String EXTRA_KIND_LOCAL_REMINDER = "extra_kind_local_reminder";
    public static final String EXTRA_KIND_EMPTY = "extra_kind_empty";
    public static final String EXTRA_KIND_INSURANCES = "extra_kind_insurances";

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent.getStringExtra(EXTRA_KIND_OF_SERVICE);
        // A missing extra maps to EXTRA_KIND_EMPTY, which starts nothing.
        if (value == null) {
            value = EXTRA_KIND_EMPTY;
        }
        startService(context, intent, value);
    }

    private void startService(Context context, Intent intent, String mode) {
        // Insurance and local-reminder alarms both start the same service; any other kind is
        // ignored.
        if (mode.equals(EXTRA_KIND_INSURANCES) || mode.equals(EXTRA_KIND_LOCAL_REMINDER)) {
            startLocalReminderService(context);
        }
    }

    private void startLocalReminderService(Context context) {
        Intent i = new Intent(context, LocalReminderService.class);
        context.startService(i);
    }
}

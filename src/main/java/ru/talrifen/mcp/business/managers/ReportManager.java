/*
 * Collects crash reports from ACRA and posts them, together with a rolling log of recent user
 * actions, to a crash-reporting endpoint. The constructor restores the action log from preferences
 * as Gson JSON. registerAction appends to the log and writes it back. When a crash is delivered,
 * send reads the log through getLastActions. createCrashLog turns ACRA report fields plus a few
 * device and app values into the plain-text body, and the session id and actions live in one
 * UsageStatistics object shared by all these methods.
 */
package ru.talrifen.mcp.business.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.manager.PrefsManager;

public class ReportManager implements ReportSender {

    private static final String TAG = ReportManager.class.getName();

    private static final String HOCKEY_BASE_URL = "https://rink.hockeyapp.net/api/2/apps/";
    private static final String HOCKEY_APP_ID = "YOUR_HOCKEYAPP_APP_ID";
    private static final String HOCKEY_CRASHES_PATH = "/crashes";
    private static final String USAGE_STATISTICS_KEY = "usage_statistics";

    private static final int MAX_ACTIONS_TO_STORE = 30;

    private final UsageStatistics usageStatistics;

    private final PrefsManager prefsManager;

    public ReportManager() {
        this.prefsManager = DependencyGraphContainer.graph().getPrefsManager();

        // Preferences hold the JSON written by registerAction; when the key is absent, a fresh
        // statistics object with an empty action list is used.
        if (prefsManager.isPrefExists(USAGE_STATISTICS_KEY))
            usageStatistics = new Gson().fromJson((String) prefsManager.getPref(USAGE_STATISTICS_KEY), UsageStatistics.class);
        else
            usageStatistics = new UsageStatistics();
    }

    /**
     * Called by ACRA with a collected report; any failure during the upload is only logged, so no
     * exception from the request reaches ACRA.
     */
    @Override
    public void send(@NonNull Context context, @NonNull CrashReportData errorContent) throws ReportSenderException {
        final String log = createCrashLog(errorContent);
        final String url = HOCKEY_BASE_URL + HOCKEY_APP_ID + HOCKEY_CRASHES_PATH;
        try {
            // With encode set to true, HttpRequest appends the name/value pairs to the URL as an
            // encoded query string; description carries the recent actions and raw carries the
            // crash text.
            HttpRequest post = HttpRequest.post(url, true, "userID", errorContent.getProperty(ReportField.INSTALLATION_ID), "description", getLastActions(), "raw", log);
            // Reading the response code is what makes the request execute and wait for the
            // server's reply.
            post.code();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), null);
        }
    }

    public void setSessionId(String sessionId) {
        // Clearing first drops the previous session's actions, so the log covers only actions
        // registered after the new id is set.
        clear();
        usageStatistics.setSessionId(sessionId);
    }

    public void registerAction(String action) {
        // Trims from the oldest end so that after the add at most 30 actions remain; e.g. with 30
        // stored, index 0 is dropped and the new action becomes the 30th.
        while (usageStatistics.getLastActions().size() >= MAX_ACTIONS_TO_STORE) {
            usageStatistics.getLastActions().remove(0);
        }
        usageStatistics.getLastActions().add(action);
        // The whole statistics object, session id included, is re-serialized on every action, so a
        // report sent after a restart still sees the latest list.
        prefsManager.savePref(USAGE_STATISTICS_KEY, new Gson().toJson(usageStatistics, UsageStatistics.class));
    }

    /**
     * Changes only the in-memory object; the stored JSON keeps the old actions until the next
     * registerAction rewrites it.
     */
    public void clear() {
        usageStatistics.setSessionId(null);
        usageStatistics.getLastActions().clear();
    }

    @SuppressLint("SimpleDateFormat")
    private String createCrashLog(CrashReportData report) {
        // Uses the locale's default pattern, with times shown in Moscow time whatever the device
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        final StringBuilder log = new StringBuilder();
        log.append("Package: ").append(report.get(ReportField.PACKAGE_NAME)).append('\n');
        log.append("Version: ").append(report.get(ReportField.APP_VERSION_CODE)).append('\n');
        log.append("Android: ").append(report.get(ReportField.ANDROID_VERSION)).append('\n');
        // Manufacturer is read from the running device at send time rather than from the report.
        log.append("Manufacturer: ").append(Build.MANUFACTURER).append('\n');
        log.append("Model: ").append(report.get(ReportField.PHONE_MODEL)).append('\n');
        log.append("Date: ").append(dateFormat.format(System.currentTimeMillis())).append('\n');
        // The last-activity line is added only when the app currently reports a top activity.
        final Activity topActivity = App.getInstance().getTopActivity();
        if (topActivity != null) {
            log.append("Last activity: ").append(topActivity.getClass().getName()).append('\n');
        }
        // A blank line separates the header lines from the stack trace.
        log.append("\n");
        log.append(report.get(ReportField.STACK_TRACE));
        return log.toString();
    }

    /**
     * Returns an empty string when nothing was recorded, otherwise a header followed by one action
     * per line, oldest first.
     */
    private String getLastActions() {
        String actions = "";

        if (!usageStatistics.getLastActions().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("LAST ACTIONS:\n\n");
            for (String action : usageStatistics.getLastActions()) {
                sb.append(action).append("\n");
            }
            actions = sb.toString();
        }

        return actions;
    }

    /**
     * Field holder serialized whole by Gson in registerAction and restored in the constructor.
     */
    private static class UsageStatistics implements Serializable {
        private String sessionId;
        private List<String> lastActions = new ArrayList<>();

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public List<String> getLastActions() {
            return lastActions;
        }

        public void setLastActions(List<String> lastActions) {
            this.lastActions = lastActions;
        }
    }
}

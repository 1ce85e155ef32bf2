/*
 * Decides when to ask the user for an app review, serves feedback topics through a time-limited
 * cache backed by the server, and builds the compatibility and new-version dialogs. The review
 * prompt keeps its state in PrefsManager. shouldAskForFeedback reads values that are written by
 * setFirstAuthorizationTime, incrementReviewShownCounter, postponeNotification,
 * disableNotifications and saveNegativeReviewAppVersion. Topics flow from FeedbackDao, or on a
 * cache miss from ApiServer, which also refills the DAO. Version checks compare the installed
 * versionName with the least compatible version from a Compatibility object.
 */
package ru.talrifen.mcp.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

import java.sql.SQLException;
import java.util.Map;

import javax.inject.Inject;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.repository.McpPrefs;
import ru.talrifen.mcp.ui.dialogs.McpDialogFragment;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.tcsbase.model.FeedbackConfigsProvider;
import ru.talrifen.tcsbase.model.FeedbackTopics;
import ru.tinkoff.core.manager.PrefsManager;
import ru.tinkoff.core.model.config.Compatibility;
import ru.tinkoff.core.model.time.Time;

public class FeedbackManager {

    /**
     * Every preference key is prefixed with this class name so it cannot collide with keys other
     * classes store in the same PrefsManager.
     */
    private static final String TAG = FeedbackManager.class.getName();

    /**
     * Shared by postponeNotification and calculateVersionReminderTime, so both reminders move one
     * week ahead.
     */
    private static final int DAYS_TO_POSTPONE = 7;

    private static final String FIRST_AUTHORIZATION_TIME_PREF = TAG + "first_authorization_time";
    private static final String APP_LAUNCHES_COUNT = TAG + "app_launches_count";
    private static final String NEXT_REMINDER_TIME = TAG + "next_reminder_time";
    private static final String REVIEW_SHOWN_COUNT = TAG + "review_shown_count";
    private static final String NEGATIVE_REVIEW_VERSION = TAG + "negative_review_version";

    private FeedbackDao feedbackDao;
    private PrefsManager prefsManager;
    private ApiServer apiServer;
    private FeedbackConfigsProvider config;
    private Context context;

    @Inject
    public FeedbackManager(@NonNull Context context, @NonNull ApiServer apiServer, @NonNull PrefsManager prefsManager,
                           @NonNull FeedbackConfigsProvider config, @NonNull FeedbackDao feedbackDao) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(prefsManager);
        Preconditions.checkNotNull(apiServer);
        Preconditions.checkNotNull(config);
        Preconditions.checkNotNull(feedbackDao);
        this.context = context;
        this.apiServer = apiServer;
        this.prefsManager = prefsManager;
        this.config = config;
        this.feedbackDao = feedbackDao;
    }

    /**
     * Возвращает темы отзывов: из кэша, а если кэш устарел - с сервера.
     */
    public Map<String, String> getWalletTopics() throws ServerException, SQLException {
        // Null means the cache is no longer actual or holds no row.
        FeedbackTopics topics = feedbackDao.getFeedbackTopics();
        if (topics == null) {
            // The server is called before anything is deleted, so a ServerException leaves the old
            // cache rows in place.
            topics = getWalletTopicsFromServer();
            // Clearing first keeps exactly one row, which matches the single-row query in the DAO;
            // the fetched topics are returned even if storing them fails.
            feedbackDao.removeAll();
            feedbackDao.addFeedbackTopics(topics);
        }
        return topics.getTopics();
    }

    private FeedbackTopics getWalletTopicsFromServer() throws ServerException {
        return apiServer.feedbackEmailTopics();
    }

    public boolean shouldAskForFeedback() {
        if (config != null) {
            // The default of -1 means no negative review was ever recorded.
            int negativeReviewAppVersion = prefsManager.getPref(NEGATIVE_REVIEW_VERSION, -1);
            try {
                int appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                // A negative review silences prompts until the app is updated: with saved
                // versionCode 120, the installed 120 returns false, while 121 goes on to the
                // checks below.
                if (negativeReviewAppVersion != -1 && negativeReviewAppVersion >= appVersion){
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the package lookup fails, no prompt is shown.
                return false;
            }
            int reviewReminderDays = config.getMcpFeedback().getReviewReminderDays();
            int reviewSkipCount = config.getMcpFeedback().getReviewSkipCount();
            int reviewShownCount = prefsManager.getPref(REVIEW_SHOWN_COUNT, 0);
            // All four must hold: the first authorization exists and lies more than
            // reviewReminderDays in the past, fewer prompts were shown than reviewSkipCount, and
            // no reminder time is stored or it has passed. Example with 30 days and a skip count
            // of 3: an authorization 40 days ago, 2 prompts shown and no reminder gives true,
            // while 3 prompts shown gives false.
            return getFirstAuthorizationTime() != null &&
                    getFirstAuthorizationTime().earlier(DateUtils.addDays(DateUtils.now(), -reviewReminderDays)) &&
                    reviewShownCount < reviewSkipCount &&
                    (!prefsManager.isPrefExists(NEXT_REMINDER_TIME) || (new Time(prefsManager.getPref(NEXT_REMINDER_TIME, 0L)).earlier(DateUtils.now())));
        } else {
            return false;
        }
    }

    public Time getFirstAuthorizationTime() {
        // isPrefExists tells "never set" apart from a stored 0, which the default would hide.
        if (prefsManager.isPrefExists(FIRST_AUTHORIZATION_TIME_PREF)){
            return new Time(prefsManager.getPref(FIRST_AUTHORIZATION_TIME_PREF, 0L));
        } else {
            return null;
        }
    }

    public void setFirstAuthorizationTime(Time firstAuthorizationTime) {
        // No isPrefExists check guards this, so a later call replaces the time that
        // shouldAskForFeedback measures from.
        prefsManager.savePref(FIRST_AUTHORIZATION_TIME_PREF, firstAuthorizationTime.getMilliseconds());
    }

    public void incrementAppLaunchesCounter() {
        // Read-modify-write starting from 0, so the first call stores 1; two concurrent calls can
        // lose an increment.
        int appLaunchesCounter = prefsManager.getPref(APP_LAUNCHES_COUNT, 0);
        prefsManager.savePref(APP_LAUNCHES_COUNT, ++appLaunchesCounter);
    }

    public void incrementReviewShownCounter() {
        // This count is compared with reviewSkipCount in shouldAskForFeedback.
        int reviewShownCount = prefsManager.getPref(REVIEW_SHOWN_COUNT, 0);
        prefsManager.savePref(REVIEW_SHOWN_COUNT, ++reviewShownCount);
    }

    public void postponeNotification() {
        // shouldAskForFeedback stays false until now plus 7 days has passed.
        Time alertTime = DateUtils.addDays(DateUtils.now(), DAYS_TO_POSTPONE);
        prefsManager.savePref(NEXT_REMINDER_TIME, alertTime.getMilliseconds());
    }

    public void disableNotifications(){
        // Storing the skip count itself, say 3, makes "shown < skip" false, so prompts stop unless
        // the configured skip count later rises.
        prefsManager.savePref(REVIEW_SHOWN_COUNT, config.getMcpFeedback().getReviewSkipCount());
    }

    public void saveNegativeReviewAppVersion() {
        try {
            // The stored versionCode is what shouldAskForFeedback compares against; if the lookup
            // throws, nothing is saved and prompts are not suppressed.
            prefsManager.savePref(NEGATIVE_REVIEW_VERSION, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean shouldAskForConfigSupport(@Nullable Compatibility compatibility) {
        // A null compatibility never asks; otherwise the answer is true when the installed version
        // is below the least compatible one.
        if (compatibility != null) {
            return isHigherThanCurrentVersion(compatibility.getLeastCompatibleVersion());
        }
        return false;
    }

    /**
     * Compares dotted versions segment by segment as integers, missing segments counting as zero,
     * e.g. app "1.2" vs least "1.10.1" compares 2 vs 10 in the second segment, so true.
     */
    private boolean isHigherThanCurrentVersion(String leastCompatibleVersion) {
        // Stays "" if the package lookup fails; splitting "" gives one empty segment that parses
        // to 0, so with a least version of "2.0" the result is true.
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty least version means the app version is compared with itself, which yields
        // false.
        String compatibleVersion = TextUtils.isEmpty(leastCompatibleVersion) ? appVersion : leastCompatibleVersion;
        // compare segment by segment; a missing segment counts as zero
        String[] appParts = appVersion.split("\\.");
        String[] compatibleParts = compatibleVersion.split("\\.");
        int count = Math.max(appParts.length, compatibleParts.length);
        // Throws NumberFormatException if a segment has non-digits.
        for (int i = 0; i < count; i++) {
            int appPart = i < appParts.length ? parseVersionSegment(appParts[i]) : 0;
            int compatiblePart = i < compatibleParts.length ? parseVersionSegment(compatibleParts[i]) : 0;
            if (appPart != compatiblePart) {
                // The first differing segment decides: app "2.0" against "1.9.9" compares 2 with 1
                // and gives false.
                return appPart < compatiblePart;
            }
        }
        // All segments are equal, for example "1.2" against "1.2.0", so the app is not below the
        // required version.
        return false;
    }

    private static int parseVersionSegment(String segment) {
        // Empty segments, as in "1..2", count as 0 instead of failing Integer.parseInt.
        return segment.isEmpty() ? 0 : Integer.parseInt(segment);
    }

    public McpDialogFragment getCompatibilityDialog(int requestCode, McpDialogFragment.McpDialogClickListener listener, Compatibility compatibility) {
        // The default message is replaced by the release notes whenever the Compatibility object
        // provides them.
        String message = context.getString(R.string.common_compatibility_not_compatible);
        if (compatibility != null){
            if (compatibility.getReleaseNotes() != null){
                message = compatibility.getReleaseNotes();
            }
        }
        McpDialogFragment mcpDialogFragment = new McpDialogFragment.Builder(requestCode)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.resolution_pay_button), listener)
                .setNegativeButton(context.getString(R.string.common_close), listener)
                .build();
        // Not cancelable, so the dialog closes only through its positive or negative button, and
        // both buttons report to the same listener.
        mcpDialogFragment.setCancelable(false);
        return mcpDialogFragment;
    }

    public McpDialogFragment getNewVersionDialog(int requestId, McpDialogFragment.McpDialogClickListener dialogClickListener){
        // Uses a fixed soft-notification message with the same two buttons as the compatibility
        // dialog.
        McpDialogFragment dialogFragment = new McpDialogFragment.Builder(requestId)
                .setMessage(context.getString(R.string.common_compatibility_soft_notification))
                .setPositiveButton(context.getString(R.string.resolution_pay_button), dialogClickListener)
                .setNegativeButton(context.getString(R.string.common_close), dialogClickListener)
                .build();
        dialogFragment.setCancelable(false);
        return dialogFragment;
    }

    public void calculateVersionReminderTime() {
        Time newTime = DateUtils.addDays(DateUtils.now(), DAYS_TO_POSTPONE);
        // Stored under the McpPrefs key rather than NEXT_REMINDER_TIME, so the version reminder
        // and the review reminder are timed independently.
        prefsManager.savePref(McpPrefs.NEW_VERSION_REMINDER_TIME.getValue(), newTime.getMilliseconds());
    }

}

/*
 * Shows the launch screen while a background task syncs server time, opens a session and syncs
 * config, then routes the user onward. onCreate injects dependencies, records launch data and
 * starts AppInitializeTask. That task's background step sets isDocumentsStored, and both its
 * success and error callbacks call switchToNextActivity. Routing first asks CheckVersion whether a
 * compatibility dialog must be shown; if so, routing waits for the dialog's buttons, which may
 * call switchToNextActivity again. Otherwise either a deep link is handled or
 * redirectToPenaltiesScreen picks a screen from the notification data in the launching intent, and
 * alreadySwitched is then set.
 */
package ru.talrifen.mcp.ui.activity;

import ru.tinkoff.mcp.ui.activity.MainActivity;
import ru.tinkoff.mcp.ui.activity.Tab;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dmitriy.tarasov.android.intents.IntentUtils;
import com.facebook.AppEventsLogger;
import com.facebook.Settings;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.business.DBMigrator;
import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.deeplinking.DeepLinkHandler;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.feedback.FeedbackManager;
import ru.talrifen.mcp.insurance.BuyInsuranceType;
import ru.talrifen.mcp.insurance.InsuranceListActivity;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.insurance.InsuranceType;
import ru.talrifen.mcp.insurance.predicate.IdPredicate;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.InsuranceInfo;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.reminder.AlarmItemType;
import ru.talrifen.mcp.reminder.LocalReminderManager;
import ru.talrifen.mcp.repository.McpPrefs;
import ru.talrifen.mcp.services.ConfigProvider;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.ui.dialogs.McpDialogFragment;
import ru.talrifen.mcp.util.DateUtils;
import ru.talrifen.mcp.util.NotificationUtils;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.manager.PrefsManager;
import ru.tinkoff.core.model.config.Compatibility;

public class SplashScreenActivity extends McpBaseActivity {

    /**
     * Request id given to the compatibility dialog; the positive and negative handlers compare the
     * clicked dialog's id against it to tell this dialog apart from any other.
     */
    private final static int DIALOG_COMPATIBLE_VERSION = 1235;

    /**
     * Set after switchToNextActivity has routed, so a later call that reaches the routing block
     * cannot launch a second screen.
     */
    private boolean alreadySwitched = false;
    /**
     * Written on the background thread in performInBackground and read when routing; true when at
     * least one document is stored, which picks the main screen over the search screen.
     */
    private boolean isDocumentsStored = false;

    @Inject
    @NonNull
    InsuranceManager insuranceManager;
    @Inject
    @NonNull
    DocumentManager documentManager;
    @Inject
    @NonNull
    PrefsManager prefsManager;
    @Inject
    @NonNull
    ru.talrifen.mcp.network.SecurityManager securityManager;
    @Inject
    @NonNull
    ConfigProvider configProvider;
    @Inject
    @NonNull
    FeedbackManager feedbackManager;
    @Inject
    @NonNull
    LocalReminderManager localReminderManager;

    public static void start(@NonNull Context context) {
        context.startActivity(getCallingIntent(context));
    }

    /**
     * Plain launch intent with no data, used by start.
     */
    public static Intent getCallingIntent(@NonNull Context context) {
        return new Intent(context, SplashScreenActivity.class);
    }

    /**
     * Метод для быстрого без дополнительных вычислений создания интента ля вызова текущей активити
     *
     * @param context       - контекст, откуда вызывается
     * @param startLinkData - данные о запуске
     * @return интент для вызова текущей активити
     */
    public static Intent getCallingIntent(@NonNull Context context, @NonNull Uri startLinkData) {
        // The data URI and ACTION_VIEW travel in the launching intent, which switchToNextActivity
        // later hands to DeepLinkHandler.
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.setData(startLinkData);
        intent.setAction(Intent.ACTION_VIEW);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before any use of the injected fields below, starting with
        // feedbackManager.
        DependencyGraphContainer.graph().inject(this);
        setContentView(R.layout.activity_about);
        setCanShowNotifications(false);

        feedbackManager.incrementAppLaunchesCounter();

        try {
            // Event logging is activated only in non-debug builds and only when an attribution id
            // is available; an IllegalStateException here is logged instead of stopping startup.
            if (!app.isDebugEnabled() && Settings.getAttributionId(this.getContentResolver()) != null) {
                AppEventsLogger.activateApp(this, App.getInstance().getString(R.string.fb_app_id));
            }
        } catch (IllegalStateException e) {
            Logger.e(this.getClass().getName(), e.getMessage(), e);
        }

        // Records the first time only once; later launches keep the stored value.
        if (feedbackManager.getFirstAuthorizationTime() == null) {
            feedbackManager.setFirstAuthorizationTime(DateUtils.now());
        }

        // preload the AsyncTask class on the main thread
        try {
            // Any Throwable is swallowed, so a failed preload never blocks the initialization task
            // below.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        // Routing happens only from this task's callbacks, so the splash stays up until the sync
        // finishes or fails.
        new AppInitializeTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, not only at creation.
        checkNewVersion();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public @NonNull String getScreenName() {return "TF.Splash";}

    private void switchToNextActivity() {

        CheckVersion checkVersion = new CheckVersion();

        // needUpdateVersion is evaluated before the flag, and showing the dialog is its side
        // effect; while the dialog is pending, routing is left to its button handlers.
        if (!checkVersion.needUpdateVersion() && !alreadySwitched) {

            // узнать, это активити запущена как диплинк или как обычный старт
            boolean isDeepLink = new DeepLinkHandler().handleDeepLink(this, getIntent());

            if (isDeepLink) {
                // When the intent is handled as a deep link, the splash closes without opening
                // another screen itself.
                finish();
            } else {
                redirectToPenaltiesScreen();
            }
            alreadySwitched = true;
        }
    }

    // перейти на нужный экран
    private void redirectToPenaltiesScreen() {
        // Notification data arrives as a serializable extra; a missing extra or a null dataType
        // skips straight to the default route at the end.
        NotificationUtils.NotificationData data = (NotificationUtils.NotificationData) getIntent().getSerializableExtra("notification_data");
        if (data != null && data.dataType != null) {
            // dataType is matched with contains against alarm type values in this order, so the
            // first matching branch wins if a string contains more than one value.
            if (data.dataType.contains(AlarmItemType.ALARM_ADVER_INSURANCE.getValue())) {
                AnalyticsMethods.push_openapp_other();
                // переход на ADVER уведомление
                if (data.payload != null && data.payload instanceof Number) {
                    // The payload is accepted as any Number, so an Integer or a Long id both work.
                    long insuranceId = ((Number) data.payload).longValue();
                    List<Insurance> insuranceList = insuranceManager.getInsurances(new IdPredicate(insuranceId));
                    Insurance insurance = FluentIterable.from(insuranceList).first().orNull();
                    if (insurance != null) {
                        InsuranceInfo insuranceData = new InsuranceInfo(insurance);
                        startActivity(MainActivity.Companion.createIntent(this, Tab.FINES));
                    } else {
                        startActivity(MainActivity.Companion.createIntent(this, Tab.FINES));
                    }
                } else if (data.data != null) {
                    startActivity(MainActivity.Companion.createIntent(this, Tab.FINES));
                } else {
                    startActivity(MainActivity.Companion.createIntent(this, Tab.FINES));
                }

                finish();
                alreadySwitched = true;
                return;
            } else if (data.dataType.contains(AlarmItemType.ALARM_INSURANCE.getValue())) {
                // Every insurance alarm opens the insurance list regardless of payload.
                AnalyticsMethods.push_openapp_other();
                // переход на список страховок
                Intent intent = InsuranceListActivity.getStartIntent(this);
                startActivity(intent);

                finish();
                alreadySwitched = true;
                return;
            } else if (data.dataType.contains(AlarmItemType.ALARM_PENALTY.getValue())) {

                // аналитика
                if (data.dataType.equals("45")) {
                    AnalyticsMethods.push_openapp_45();
                } else if (data.dataType.equals("30")) {
                    AnalyticsMethods.push_openapp_30();
                } else if (data.dataType.equals("15")) {
                    AnalyticsMethods.push_openapp_15();
                } else if (data.dataType.equals("5")) {
                    AnalyticsMethods.push_openapp_5();
                } else if (data.dataType.equals("1")) {
                    AnalyticsMethods.push_openapp_1();
                } else {
                    AnalyticsMethods.push_openapp_other();
                }

                // провеко на единственный неоплаченный не истекший штраф
                int validUnpayedPenaltiesCount = 0;
                List<Penalty> validUnpayedPenalties = new ArrayList<>();
                List<Document> documents = documentManager.getDocuments();
                for (Document document : documents) {
                    for (Penalty penalty : document.getPenalties()) {
                        if (PenaltyUtility.isUnPayedPenaltiesNotExpired(penalty)) {
                            validUnpayedPenaltiesCount++;

                            if (validUnpayedPenaltiesCount > 1) {
                                break;
                            }
                            validUnpayedPenalties.add(penalty);
                        }
                    }

                    if (validUnpayedPenaltiesCount > 1) {
                        break;
                    }
                }

                // Only exactly one unpaid, unexpired penalty opens its details; zero or two falls
                // through to the default route.
                if (validUnpayedPenaltiesCount == 1 && validUnpayedPenalties.size() == 1) {
                    Intent penaltyDetailsIntent = PenaltyDetailsActivity.getStartIntent(this, validUnpayedPenalties.get(0));
                    startActivity(penaltyDetailsIntent);

                    finish();
                    alreadySwitched = true;
                    return;
                }
            } else {
                // Ответ или другое уведомление
                AnalyticsMethods.push_openapp_other();
            }
        }

        // Default route: the main screen on the fines tab when documents are stored, the search
        // screen otherwise.
        if (isDocumentsStored) {
            startActivity(MainActivity.Companion.createIntent(this, Tab.FINES));
        } else {
            PenaltySearchActivity.start(SplashScreenActivity.this);
        }

        finish();
    }

    private void checkNewVersion() {
        // Read as a Boolean; null, meaning never saved, is treated as false.
        Boolean flag = (Boolean) prefsManager.getPref(McpPrefs.MIGRATE_STATUS.getValue());

        if (flag != null && flag) {
            DBMigrator.migrate();
        }
    }

    /**
     * Acts as its own dialog listener, so its button callbacks decide whether routing continues.
     */
    private class CheckVersion implements McpDialogFragment.McpDialogClickListener {

        public boolean needUpdateVersion() {

            Compatibility compatibility = configProvider.getConfigs().getCompatibility();
            // When the compatibility data calls for asking, the dialog is shown and true is
            // returned, halting routing until a button is pressed.
            if (feedbackManager.shouldAskForConfigSupport(compatibility)) {
                McpDialogFragment dialog = feedbackManager.getCompatibilityDialog(DIALOG_COMPATIBLE_VERSION,
                        this,
                        compatibility);

                showDialogSafe(dialog);
                return true;
            }

            return false;
        }

        @Override
        public void onClickDialogButton(McpDialogFragment fragment, int typeClick, int id) {
            // 0 goes to the positive handler, 1 to the negative handler and 2 continues routing;
            // other values do nothing.
            switch (typeClick) {
                case 0:
                    onPositiveSelected(id);
                    break;
                case 1:
                    onNegativeSelected(id);
                    break;
                case 2:
                    // if cancel - skip version, let's switch forward
                    switchToNextActivity();
                    break;
            }
        }

        private void onNegativeSelected(int dialogId) {
            switch (dialogId) {
                // Declining the compatibility dialog closes the splash without routing; any other
                // dialog id recalculates the reminder time and continues.
                case DIALOG_COMPATIBLE_VERSION:
                    finish();
                    break;
                default:
                    feedbackManager.calculateVersionReminderTime();
                    switchToNextActivity();
                    break;
            }
        }

        private void onPositiveSelected(int dialogId) {
            // The positive choice does not route or finish; it opens the store page only if some
            // app can handle the intent. For dialogs other than the compatibility one it also
            // saves a reminder time 30 days ahead, in milliseconds.
            Intent intent = IntentUtils.openPlayStore(SplashScreenActivity.this);
            switch (dialogId) {
                case DIALOG_COMPATIBLE_VERSION:
                    break;
                default:
                    prefsManager.savePref(McpPrefs.NEW_VERSION_REMINDER_TIME.getValue(),
                            DateUtils.addDays(DateUtils.now(), 30).getMilliseconds());
                    break;
            }
            if (IntentUtils.isIntentAvailable(SplashScreenActivity.this, intent)) {
                startActivity(intent);
            }
        }
    }

    public class AppInitializeTask extends BaseAsyncTask<Void, Void, Void> {

        public AppInitializeTask(FragmentActivity activity) {
            super(activity, false);
        }

        @Override
        public Void performInBackground(Void... arg0) throws Exception {
            // A ServerException from any step is logged and skips the steps after it, so a failed
            // session init also skips the config sync; other exceptions reach onException. The
            // finally block computes isDocumentsStored in every case.
            try {
                DateManager.getInstance().syncServerTime();
                localReminderManager.setNeedPlanning(true);
                securityManager.initSession();
                configProvider.syncWithServer();
            } catch (ServerException e) {
                Logger.e(TAG, e.getMessage(), e);
            } finally {
                List<Document> documents = documentManager.getDocuments();
                isDocumentsStored = documents.size() > 0;
            }
            return null;
        }

        @Override
        public void onResult(Void result) {
            // Both this and onException route onward, so startup continues even when the sync
            // failed.
            switchToNextActivity();
        }

        @Override
        public void onException(Exception e) {
            switchToNextActivity();
        }
    }
}

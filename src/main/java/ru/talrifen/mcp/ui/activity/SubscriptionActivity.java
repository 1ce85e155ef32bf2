/*
 * Shows the user's notification delivery channels (SMS, email and push), lets the push switch
 * change push directly, and opens separate screens for SMS and email. onCreate wires the switch
 * and the two rows and reads the cached email and phone from the security manager. onResume shows
 * a progress bar and, for an authorized user, runs a personal info loader; its result may replace
 * the cached email and phone before setupUserInfo redraws the labels. For an authorized user,
 * toggling push goes through updateSubscriptionPenaltyFlags, sometimes after a push service
 * registration, and a failure turns the switch back off. UI work from callbacks is posted through
 * one Handler created in onCreate.
 */
package ru.talrifen.mcp.ui.activity;

import ru.tinkoff.mcp.subscription.email.EmailSubscriptionActivity;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.analitics.AppTrackerUtils;
import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.event.SubsChannelUpdateEvent;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.push.PushNotificationManager;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.mcp.task.UpdateSubscriptionPenaltyFlagsTask;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;
import ru.talrifen.mcp.ui.activity.confirm.ConfirmationActivity;
import ru.talrifen.mcp.ui.loaders.PersonalInfoLoader;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.tcsbase.model.OwnPersonalInfo;
import ru.talrifen.tcsbase.model.PersonalInfo;
import ru.talrifen.tcsbase.model.PhoneNumber;
import ru.tinkoff.core.ui.dialog.ErrorDialog;

public class SubscriptionActivity extends BaseSlidingActivity implements View.OnClickListener {
    /**
     * Extra key that marks an intent built for a deep link; onCreate checks only whether it is
     * present, not its value.
     */
    private final static String BUNDLE_DEEP_LINK_DATA = "deep_link_data";
    /**
     * Extra key read in onClick when the email row is tapped.
     */
    private static final String FROM_OFFER = "from_offer";
    private TextView smsSubscribeNumber;
    private TextView emailSubscribeAddress;
    SwitchCompat pushSwitchButton;
    /**
     * Email and phone start from the security manager's cached values and may be replaced by
     * loaded personal info; null makes the row show the turned-off text.
     */
    private String email;
    private String phoneNumber;

    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager = DependencyGraphContainer.graph().getSecurityManager();
    @NonNull
    private final EventSender eventSender = DependencyGraphContainer.graph().getEventSender();
    @NonNull
    final PushNotificationManager pushNotificationManager = DependencyGraphContainer.graph().getPushNotificationManager();

    /**
     * Returns the intent without starting it, so the caller decides how to launch it.
     */
    public static Intent getCallingIntentForDeeplink(Context context, String deeplinkDate) {
        Intent i = new Intent(context, SubscriptionActivity.class);
        i.putExtra(BUNDLE_DEEP_LINK_DATA, deeplinkDate);
        return i;
    }

    public static void start(Context context, boolean fromOffer) {
        Intent i = new Intent(context, SubscriptionActivity.class);
        i.putExtra(FROM_OFFER, fromOffer);
        context.startActivity(i);
    }

    public static void start(Context context) {
        Intent i = new Intent(context, SubscriptionActivity.class);
        context.startActivity(i);
    }

    /**
     * Created in onCreate on the activity's thread, so posted runnables, including those from the
     * push registration callback, run there.
     */
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscriptions);
        handler = new Handler();
        smsSubscribeNumber = (TextView) findViewById(R.id.subscr_phone);
        emailSubscribeAddress = (TextView) findViewById(R.id.subscr_email);
        pushSwitchButton = (SwitchCompat) findViewById(R.id.push_subscribe);
        // Fires on user taps and also on setChecked calls from setupUserInfo and the error paths;
        // the comparison with the stored push state below makes a call that matches the stored
        // state do nothing.
        pushSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DeliveryChannelsManager deliveryChannelsManager = DeliveryChannelsManager.singleton();
            if (deliveryChannelsManager.isPushSubscription() != isChecked) {
                // The stored state is updated before any network step, so it holds the user's
                // choice even while a later request is pending.
                deliveryChannelsManager.setPushSubscription(isChecked);
                if (isChecked) {
                    AnalyticsMethods.notification_push_on();
                } else {
                    AnalyticsMethods.notification_push_off();
                }
                /**
                 * Пользователь авторизован в приложении.
                 */
                if (securityManager.isAuthorized()) {
                    /**
                     * Проверяем что приложение зарегистрировано в push сервисе.
                     */
                    if (pushNotificationManager.isSubscribedPush()) {
                        // The app is already registered with the push service, so the flags are
                        // sent at once.
                        updateSubscriptionPenaltyFlags(isChecked);
                    }
                    else {
                        if (isChecked) {

                            /**
                             * Регистрируем приложение в push сервисе.
                             */
                            pushNotificationManager.addSubscribeOnPushCallback(new PushNotificationManager.SubscribeOnPushCallback() {
                                @Override
                                public void onSubscribedOnPush(boolean successful) {

                                    // Both branches post through handler, so the update and the
                                    // dialog run on the activity's thread whichever thread
                                    // delivers this result.
                                    if (successful) {


                                        /**
                                         * Приложение успешно зарегистрировано в системе и можно переходить к обновлению.
                                         */
                                        handler.post(() -> updateSubscriptionPenaltyFlags(isChecked));

                                    }
                                    else {

                                        /**
                                         * При регистрации произошла ошибка.
                                         */
                                        handler.post(() -> {
                                            ErrorDialog.show(SubscriptionActivity.this, R.string.common_error_try_later);
                                            // Turning the switch off re-enters the listener; the
                                            // stored state is true at this point, so it is set
                                            // back to false and the off path runs, which for an
                                            // unregistered app sends an update with false.
                                            pushSwitchButton.setChecked(false);
                                        });
                                    }

                                    // The callback removes itself after its one result, so a later
                                    // registration does not run it again.
                                    pushNotificationManager.removeSubscribeOnPushCallback(this);
                                }
                            });

                            pushNotificationManager.register();
                        }
                        else {
                            // Turning push off while the app is not registered still sends the
                            // update, with false.
                            updateSubscriptionPenaltyFlags(isChecked);
                        }
                    }

                } else {
                    // For an unauthorized user only the analytics event and the local push
                    // registration change; no flags update is sent.
                    eventSender.send(new SubsChannelUpdateEvent("Push", isChecked));

                    /**
                     * Пользователь не авторизован: регистрируем приложение в push сервисе
                     * или отключаем подписку.
                     */
                    if (isChecked)
                        pushNotificationManager.register();
                    else
                        pushNotificationManager.setSubscriptionEnabled(false);
                }
            }
        });
        findViewById(R.id.sms_subscribe_wrapper).setOnClickListener(this);
        findViewById(R.id.email_subscribe_wrapper).setOnClickListener(this);

        // These cached values are shown right away by setupUserInfo below, before the loader
        // started in onResume can refresh them.
        email = securityManager.getEmail();
        phoneNumber = securityManager.getPhone();
        // отслеживаем открытие через диплинк
        if (getIntent().hasExtra(BUNDLE_DEEP_LINK_DATA)) {
            AppTrackerUtils.trackDeeplink(this);
        }

        setupUserInfo();
        // A static field on ConfirmationActivity, so it stays set for any later confirmation
        // screen until other code assigns it.
        ConfirmationActivity.fromScreen = "TF.Confirmation.Notification";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress bar is shown on every resume; it is hidden at once for an unauthorized
        // user, or later when the loader reports a result or an exception.
        handler.post(new ShowProgressbarRunnable());
        if (securityManager.isAuthorized()) {
            // 125445 is the id matched in onLoaderCreate, onLoaderResult and onLoaderException;
            // changing it here means changing it in all three.
            runLoader(125445, PersonalInfoLoader.packArgs(true));
        }
        else {
            handler.post(new HideProgressbarRunnable());
        }
    }

    @Override
    public void onClick(View v) {
        // The SMS screen gets the phone as currently known, which is null when neither the cache
        // nor the loader supplied one.
        if (v.getId() == R.id.sms_subscribe_wrapper) {
            SmsSubscriptionActivity.start(this, phoneNumber);
        }
        else if (v.getId() == R.id.email_subscribe_wrapper) {
            if (getIntent().getBooleanExtra(FROM_OFFER, false)) {
                startActivity(EmailSubscriptionActivity.IntentFactory.createEmailIntent(this));
            }
            else {
                startActivity(EmailSubscriptionActivity.IntentFactory.createEmailIntent(this));
            }
        }
    }

    @Override
    protected boolean isRootActivity() {
        return true;
    }

    @Override
    public Loader onLoaderCreate(int id, Bundle bundle) {
        Loader loader;
        switch (id) {
            case 125445:
                loader = new PersonalInfoLoader(this);
                break;
            default:
                loader = super.onLoaderCreate(id, bundle);
                break;
        }
        return loader;
    }

    @Override
    public void onLoaderResult(int id, Object data) {
        // Hidden before the id check, so any loader result ends the progress state.
        handler.post(new HideProgressbarRunnable());
        if (id == 125445) {
            PersonalInfo personalInfo = (PersonalInfo) data;
            if (personalInfo != null && personalInfo.getPersonalInfo() != null) {
                OwnPersonalInfo info = personalInfo.getPersonalInfo();

                // An email missing from the response keeps the previous value instead of clearing
                // it.
                if (info.getEmail() != null) {
                    email = info.getEmail().getEmailAddress();
                }

                // Only a non-null email is written back to the security manager cache.
                if (email != null) {
                    securityManager.setEmail(email);
                }


                if (info.getMobilePhoneNumber() != null) {
                    // The cached phone takes priority and the response is used only when nothing
                    // is cached. Example: country code "7", inner code "912" and number "3456789"
                    // give "+79123456789"; if any part is empty, phoneNumber stays null.
                    phoneNumber = securityManager.getPhone();
                    if (phoneNumber == null) {
                        PhoneNumber phone = info.getMobilePhoneNumber();
                        if (phone != null) {
                            String countryCode = phone.getCountryCode();
                            String innerCode = phone.getInnerCode();
                            String number = phone.getNumber();
                            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(innerCode)
                                    && !TextUtils.isEmpty(number)) {
                                phoneNumber = "+" + countryCode + innerCode + number;
                            }
                        }
                    }
                }

            }
            else {
                // The labels are still redrawn below from the email and phone already held.
                Log.d(SubscriptionActivity.class.getSimpleName(), "Не удалось найти данные пользователя. необходима перерегистрация");
            }
            setupUserInfo();
        }
        else {
            super.onLoaderResult(id, data);
        }
    }

    @Override
    public void onLoaderException(int id, Exception e) {
        // On error the labels are redrawn from the cached values; for the personal info loader
        // nothing more happens, while other ids go to the base handling.
        handler.post(new HideProgressbarRunnable());
        setupUserInfo();
        switch (id) {
            case 125445:
                break;
            default:
                super.onLoaderException(id, e);
                break;
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "TF.Notifications";
    }

    /**
     * Each row shows its address only when that address is known and its channel is on, otherwise
     * the turned-off text; the phone is passed through rusPhoneNumberFormat for display. The
     * switch is set from the stored state, so the listener's comparison turns this into no update.
     */
    private void setupUserInfo() {
        if (email != null) {
            emailSubscribeAddress.setText(DeliveryChannelsManager.singleton().isEmailSubscription() ? email : App.getInstance().getString(R.string.notifications_turned_off));
        }
        else {
            emailSubscribeAddress.setText(App.getInstance().getString(R.string.notifications_turned_off));
        }
        if (phoneNumber != null) {
            smsSubscribeNumber.setText(DeliveryChannelsManager.singleton().isSmsSubscription() ? StringUtils.rusPhoneNumberFormat(phoneNumber) : App.getInstance().getString(R.string.notifications_turned_off));
        }
        else {
            smsSubscribeNumber.setText(App.getInstance().getString(R.string.notifications_turned_off));
        }
        pushSwitchButton.setChecked(DeliveryChannelsManager.singleton().isPushSubscription());
    }

    /**
     * Holds the latest task so that a later toggle can cancel it.
     */
    private UpdateSubscriptionPenaltyFlagsTask updateSubscriptionPenaltyFlagsTask;

    final void updateSubscriptionPenaltyFlags(boolean isChecked) {
        // A task still held from an earlier toggle is cancelled before a new one replaces it.
        if (updateSubscriptionPenaltyFlagsTask != null) {
            updateSubscriptionPenaltyFlagsTask.cancel(true);
        }


        updateSubscriptionPenaltyFlagsTask = UpdateSubscriptionPenaltyFlagsTask.Builder.newBuilder().setActivity(this)
                .setPush(isChecked)
                .setListener(successful -> {
                    // On failure the switch goes back off; if push was stored as on, the listener
                    // then stores false and runs the off path.
                    if (!successful) {
                        pushSwitchButton.setChecked(false);
                    }
                }).build();
        updateSubscriptionPenaltyFlagsTask.execute();
    }

    /**
     * Reveals the SMS and email rows once loading ends; posting it more than once gives the same
     * result.
     */
    private class HideProgressbarRunnable implements Runnable {
        @Override
        public void run() {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            findViewById(R.id.sms_subscribe_wrapper).setVisibility(View.VISIBLE);
            findViewById(R.id.email_subscribe_wrapper).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The visibility check makes a repeated post do nothing while the bar is already shown; the
     * rows become INVISIBLE rather than GONE, so they keep their space in the layout.
     */
    private class ShowProgressbarRunnable implements Runnable {
        @Override
        public void run() {
            if (findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE) {
                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.sms_subscribe_wrapper).setVisibility(View.INVISIBLE);
                findViewById(R.id.email_subscribe_wrapper).setVisibility(View.INVISIBLE);
            }
        }
    }
}

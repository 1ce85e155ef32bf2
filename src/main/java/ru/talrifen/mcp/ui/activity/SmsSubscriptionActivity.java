/*
 * Screen where the user switches SMS notifications on or off and enters the phone number they go
 * to. A switch shows or hides the phone block, and every text edit revalidates the number with
 * RussianPhoneValidator; that result enables both the save menu item and the keyboard Done action.
 * Saving branches on authorization: an authorized user gets subscription flags sent to the server,
 * while an unauthorized user is first signed up by phone. The screen closes from the task
 * listeners, so it stays open until a server call reports back.
 */
package ru.talrifen.mcp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.business.validators.RussianPhoneValidator;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.mcp.task.SignUpTask;
import ru.talrifen.mcp.task.UpdateSubscriptionPenaltyFlagsTask;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;
import ru.talrifen.mcp.ui.dialogs.CoreErrorUtils;
import ru.talrifen.mcp.ui.uifields.PhoneUiField;
import ru.talrifen.mcp.util.SystemServices;
import ru.talrifen.mcp.util.permissions.SmsPermissionManager;

public class SmsSubscriptionActivity extends BaseSlidingActivity implements TextWatcher {
    /**
     * Intent extra keys; BUNDLE_PHONE carries the number the caller treats as current, and
     * phoneChanged later compares the entered number against it.
     */
    private static final String BUNDLE_PHONE = "bundle_phone";
    private static final String FROM_OFFER = "from_offer";

    private PhoneUiField smsSubscribeText;
    private SwitchCompat switchButton;
    private View smsInfoWrapper;
    private String phoneNumber;
    /**
     * Holds whether the entered number passes validation and gates both the save menu item and the
     * Done action; it starts false, so saving stays disabled until the first text change.
     */
    private boolean isMenuButtonAllowed = false;
    /**
     * Fetched in the constructor, so it is ready before onCreate; it supplies the stored phone and
     * authorization state and receives the new phone after a successful save.
     */
    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;

    public SmsSubscriptionActivity() {
        securityManager = DependencyGraphContainer.graph().getSecurityManager();
    }

    public static void start(final Context context, final String phone) {
        final Intent i = new Intent(context, SmsSubscriptionActivity.class);
        i.putExtra(BUNDLE_PHONE, phone);
        context.startActivity(i);
    }

    /**
     * Like the two-argument start, but also records the offer flag that login later uses to choose
     * an analytics event.
     */
    public static void start(final Context context, final String phone,
                             final boolean fromOffer) {
        final Intent i = new Intent(context, SmsSubscriptionActivity.class);
        i.putExtra(BUNDLE_PHONE, phone);
        i.putExtra(FROM_OFFER, fromOffer);
        context.startActivity(i);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_subscriptions);
        switchButton = (SwitchCompat) findViewById(R.id.sms_sub);
        // The switch is set from the stored subscription before its listener is attached, so this
        // initial state fires no analytics events.
        switchButton.setChecked(DeliveryChannelsManager.singleton().isSmsSubscription());
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listener only runs on later toggles, after smsInfoWrapper has been assigned
            // further down in onCreate.
            smsInfoWrapper.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                AnalyticsMethods.notification_sms_on();
                smsSubscribeText.requestFocus();
            } else {
                AnalyticsMethods.notification_sms_off();
            }
        });
        smsSubscribeText = (PhoneUiField) findViewById(R.id.sub_sms_phone);
        smsSubscribeText.addTextChangedListener(this);
        // Gaining focus forces the soft keyboard open and losing focus hides it, so any
        // requestFocus call below also opens the keyboard.
        smsSubscribeText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ((InputMethodManager) SmsSubscriptionActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                hideKeyboard();
            }
        });
        smsSubscribeText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Done saves only when the number is valid; otherwise it returns false and the
            // keyboard handles the action itself.
            if (actionId == EditorInfo.IME_ACTION_DONE && isMenuButtonAllowed) {
                save();
                handled = true;
            }
            return handled;
        });
        smsInfoWrapper = findViewById(R.id.phone_info_wrapper);
        // The field is prefilled from the stored phone, with the cursor placed after the last
        // character.
        phoneNumber = securityManager.getPhone();
        if (phoneNumber != null) {
            smsSubscribeText.setPhoneNumber(phoneNumber);
            smsSubscribeText.setSelection(smsSubscribeText.getPhoneNumber().length());
        }

        // When the user is already subscribed, the phone field takes focus, which opens the
        // keyboard through the focus listener.
        if (DeliveryChannelsManager.singleton().isSmsSubscription()) {
                smsSubscribeText.requestFocus();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows the phone block according to the current state of the switch.
        smsInfoWrapper.setVisibility(switchButton.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the window loses focus, so it does not linger over the
        // next screen.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_subscription, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        hideKeyboard();
        switch (item.getItemId()) {
            case R.id.pa_menu_save:
                save();
                break;
            case android.R.id.home:
                // Home toggles the sliding menu when this is the root activity and otherwise
                // closes the screen.
                if (isRootActivity()) {
                    toggleMenu();
                } else {
                    finish();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // This assumes the save item is the first menu entry; onTextChanged invalidates the menu
        // so this runs again after every edit.
        menu.getItem(0).setEnabled(isMenuButtonAllowed);
        return true;
    }

    @Override
    @NonNull
    public String getScreenName() {
        return "TF.Notifications.Edit";
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {
        //nothing to do
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        // The field's parsed phone number is validated rather than the raw CharSequence s.
        isMenuButtonAllowed = RussianPhoneValidator.validate(smsSubscribeText.getPhoneNumber());
        invalidateOptionsMenu();
    }

    @Override
    public void afterTextChanged(final Editable s) {
        //nothing to do
    }

    /**
     * With the switch and the number both unchanged, the screen closes without a request. Turning
     * SMS off sends sms=false and closes whatever the result. Turning it on with a valid, changed
     * number sends the new login as PHONE and stores the phone only on success. An unchanged
     * number just sends sms=true.
     */
    final void sendSubscriptions() {
        phoneNumber = smsSubscribeText.getPhoneNumber();
        boolean status = switchButton.isChecked();
        boolean isPhoneChanged = phoneChanged();
        if (status == DeliveryChannelsManager.singleton().isSmsSubscription() && !isPhoneChanged) {
            finish();
        } else {
            // The local flag is updated before the request runs, so it stays changed even if the
            // request fails or the number is rejected below.
            DeliveryChannelsManager.singleton().setSmsSubscription(status);
            if (!status) {
                UpdateSubscriptionPenaltyFlagsTask.Builder.newBuilder()
                        .setActivity(this)
                        .setSms(false)
                        .setListener(success -> finish()).build()
                        .execute();
            } else {
                if (RussianPhoneValidator.validate(phoneNumber)) {
                    if (isPhoneChanged) {
                        UpdateSubscriptionPenaltyFlagsTask.Builder.newBuilder()
                            .setActivity(this)
                            .setLoginType(ru.talrifen.mcp.network.SecurityManager.LoginType.PHONE)
                            .setLogin(phoneNumber)
                            .setSms(true)
                            .setListener(success -> {
                                if (success) {
                                    securityManager.setPhone(phoneNumber);
                                    finish();
                                }
                            }).build()
                            .execute();
                    } else {
                        UpdateSubscriptionPenaltyFlagsTask.Builder.newBuilder()
                                .setActivity(this)
                                .setSms(true)
                                .setListener(success -> finish()).build()
                                .execute();
                    }
                } else {
                    // Номер введен неверно
                    CoreErrorUtils.showError(this, R.string.resolution_number_wrong_error);
                }
            }
        }
    }

    /**
     * Compares only the last five digits after removing +7, spaces, hyphens and parentheses. For
     * example, "+7 (912) 345-67-89" becomes "9123456789" and the extra "89123456789" stays as it
     * is; both end in "56789", so the result is false. It returns true when the extra is missing
     * or five characters or shorter. The stripped input must have at least five characters,
     * because substring fails on a negative start.
     */
    private boolean phoneChanged() {
        boolean value = true;

        // This fills the shared phoneNumber field from the input when it is empty, which
        // sendSubscriptions and login then see.
        if(TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = smsSubscribeText.getPhoneNumber();
        }

        String temp = phoneNumber.replaceAll("\\+7", "").replaceAll(" ", "")
                .replaceAll("-", "").replaceAll("\\(", "").replaceAll("\\)", "");
        String newPhone = temp.substring(temp.length()-5, temp.length());
        String previous = getIntent().getStringExtra(BUNDLE_PHONE);

        if(previous!=null && previous.length() > 5) {
            String n = previous.replaceAll("\\+7", "").replaceAll(" ", "")
                    .replaceAll("-", "").replaceAll("\\(", "").replaceAll("\\)", "");
            if(newPhone.equals(n.substring(n.length()-5, n.length()))) {
                value = false;
            }
        }

        return value;
    }

    /**
     * Sign-up path for users who are not authorized. If the switch is off, the screen just closes.
     * On successful sign-up, SMS and push are both enabled locally, the phone is stored, and the
     * flags are sent, closing the screen whatever the result. On failure, a failure result screen
     * opens and this screen stays.
     */
    final void login() {
        if (!switchButton.isChecked()) {
            finish();
        } else {
            phoneNumber = smsSubscribeText.getPhoneNumber();
            if (RussianPhoneValidator.validate(phoneNumber)) {
                new SignUpTask(this, phoneNumber, ru.talrifen.mcp.network.SecurityManager.LoginType.PHONE, success -> {
                    if (success) {
                        // A boolean extra is boxed, so this is non-null whenever the
                        // three-argument start was used, even with fromOffer false.
                        if (getIntent().getSerializableExtra(FROM_OFFER) != null) {
                            AnalyticsMethods.penalties_offer_sign_up_tel_success();
                        } else {
                            AnalyticsMethods.notification_sign_up_tel_success();
                        }
                        AnalyticsMethods.sign_up_tel_success();
                        final DeliveryChannelsManager deliveryChannelsManager = DeliveryChannelsManager.singleton();
                        deliveryChannelsManager.setSmsSubscription(true);
                        deliveryChannelsManager.setPushSubscription(true);
                        securityManager.setPhone(phoneNumber);
                        UpdateSubscriptionPenaltyFlagsTask.Builder.newBuilder()
                                .setActivity(SmsSubscriptionActivity.this)
                                .setSms(true)
                                .setPush(true)
                                .setListener(success1 -> {
                                    finish();
                                }).build()
                                .execute();
                    } else {
                        OperationResultActivity.start(this,
                                false,
                                "Уведомления",
                                "Подписаться не удалось");
                    }
                }).execute();

            } else {
                // Номер введен неверно
                CoreErrorUtils.showError(this, R.string.resolution_number_wrong_error);
            }
        }
    }

    /**
     * Authorized users whose number differs from the extra go through the SMS-receive permission
     * request before sending; an unchanged number is sent directly. Unauthorized users always pass
     * through the permission request before login.
     */
    private void save() {
        if (securityManager.isAuthorized()) {
            if (phoneChanged()) {
                SmsPermissionManager.requestPermissionSmsReceive(
                        getPermissionHelper(),
                        this::sendSubscriptions,
                        true);
            } else {
                sendSubscriptions();
            }
        } else {
            SmsPermissionManager.requestPermissionSmsReceive(
                    getPermissionHelper(),
                    this::login,
                    true);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = SystemServices.getInputMethodManager(this);
        // This uses the phone field's window token, which exists once onCreate has bound the view.
        imm.hideSoftInputFromWindow(smsSubscribeText.getWindowToken(), 0);
    }
}

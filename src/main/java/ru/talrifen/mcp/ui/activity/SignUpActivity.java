/*
 * Runs a sign-up screen where the user enters either a Russian phone number or an email, then
 * registers with that login. The static factories put the origin code, an optional prefilled phone
 * or email (only if it validates) and a root flag into the intent, and onCreate reads them to pick
 * the title, note and button texts and to fill the fields. Each text change calls
 * updateButtonVisibility, which enables the button and locks the other field. A click leads to
 * signUp, which runs SignUpTask; on success it turns on push delivery, saves the login in
 * SecurityManager and finishes with RESULT_SUCCESS, otherwise with RESULT_ERROR.
 */
package ru.talrifen.mcp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.validators.EmailValidator;
import ru.talrifen.mcp.business.validators.RussianPhoneValidator;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.network.SecurityManager.LoginType;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.mcp.task.SignUpTask;
import ru.talrifen.mcp.task.UpdateSubscriptionPenaltyFlagsTask;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;
import ru.talrifen.mcp.ui.activity.confirm.ConfirmationActivity;
import ru.talrifen.mcp.ui.uifields.PhoneUiField;
import ru.talrifen.mcp.ui.uifields.TextUiField;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.mcp.util.permissions.SmsPermissionManager;

public class SignUpActivity extends BaseSlidingActivity implements TextWatcher {

    /**
     * Origin codes that onCreate compares against to choose texts; any other value, including the
     * -1 used when the extra is missing, keeps the layout's own texts.
     */
    public static final int SIGN_UP_FROM_SAVE_CARD = 20;
    public static final int SIGN_UP_FROM_SUBSCRIPTION = 21;
    public static final int SIGN_UP_FROM_SEARCH_PENALTIES = 22;
    public static final int SIGN_UP_FROM_INSURANCE = 23;

    /**
     * startForResult launches with REQUEST_CODE, so the caller matches it in onActivityResult and
     * then checks for these custom codes rather than RESULT_OK.
     */
    public static final int REQUEST_CODE = 15639;
    public static final int RESULT_SUCCESS = 250227;
    public static final int RESULT_ERROR = 250246;

    public static final String BUNDLE_SIGN_UP_FROM = "signUpFrom";
    public static final String BUNDLE_EMAIL = "email";
    public static final String BUNDLE_PHONE_NUMBER = "phoneNumber";
    public static final String BUNDLE_ROOT_ACTIVITY = "BUNDLE_ROOT_ACTIVITY";

    public static Intent getStartIntent(final Activity context, final int signUpFrom) {
        final Intent intent = new Intent(context, SignUpActivity.class);
        intent.putExtra(BUNDLE_SIGN_UP_FROM, signUpFrom);
        return intent;
    }

    public static Intent getStartIntent(final Activity context, final int signUpFrom, final boolean asRoot) {
        final Intent intent = getStartIntent(context, signUpFrom);
        intent.putExtra(BUNDLE_ROOT_ACTIVITY, asRoot);
        return intent;
    }

    /**
     * A phone or email that is empty or fails its validator is left out of the intent, so onCreate
     * only ever prefills values that already pass; for example an empty email adds no BUNDLE_EMAIL
     * extra.
     */
    public static Intent getStartIntent(
            final Activity context,
            final int signUpFrom,
            final String phoneNumber,
            final String email
    ) {
        final Intent intent = getStartIntent(context, signUpFrom);
        if (!StringUtils.isEmpty(phoneNumber) && RussianPhoneValidator.validate(phoneNumber)) {
            intent.putExtra(BUNDLE_PHONE_NUMBER, phoneNumber);
        }

        if (!StringUtils.isEmpty(email) && EmailValidator.validate(email)) {
            intent.putExtra(BUNDLE_EMAIL, email);
        }

        return intent;
    }

    public static void startForResult(final Activity context, final int signUpFrom) {
        context.startActivityForResult(getStartIntent(context, signUpFrom), REQUEST_CODE);
    }

    public static void startForResult(
            final Activity context, final int signUpFrom, final String phoneNumber, final String email
    ) {
        context.startActivityForResult(getStartIntent(context, signUpFrom, phoneNumber, email), REQUEST_CODE);
    }

    /**
     * Resolved from the dependency graph when the activity object is constructed; subscribe writes
     * the validated login into it.
     */
    @NonNull
    private final SecurityManager securityManager = DependencyGraphContainer.graph().getSecurityManager();

    private Button saveBut;
    private PhoneUiField phoneText;
    private TextUiField emailText;
    private int signUpFrom;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_universal_login);

        saveBut = (Button) findViewById(R.id.btn_login);
        signUpFrom = getIntent().getIntExtra(BUNDLE_SIGN_UP_FROM, -1);
        if (signUpFrom == SIGN_UP_FROM_SAVE_CARD) {
            final TextView note = (TextView) findViewById(R.id.title_text);
            note.setText(getString(R.string.registration_save_card_note));

            saveBut.setText(getString(R.string.registration_save_card_action_button));
            setTitle(getString(R.string.registration_save_card_title));
        } else if (signUpFrom == SIGN_UP_FROM_SUBSCRIPTION) {
            final TextView note = (TextView) findViewById(R.id.title_text);
            note.setText(getString(R.string.registration_create_subscription_note));

            saveBut.setText(getString(R.string.registration_create_subscription_action_button));
            setTitle(getString(R.string.registration_create_subscription_title));
        } else if (signUpFrom == SIGN_UP_FROM_SEARCH_PENALTIES) {
            final TextView note = (TextView) findViewById(R.id.title_text);
            note.setText(getString(R.string.registration_login_note));

            saveBut.setText(getString(R.string.test_registration_login_button));
            setTitle(getString(R.string.registration_login_title));
        } else if (signUpFrom == SIGN_UP_FROM_INSURANCE) {
            final TextView note = (TextView) findViewById(R.id.title_text);
            note.setText(getString(R.string.registration_save_insurance_note));

            saveBut.setText(getString(R.string.common_continue));
            setTitle(getString(R.string.insurance_edit_title));
        }
        // Starts disabled; only updateButtonVisibility turns it on once the phone or the email
        // passes validation.
        saveBut.setEnabled(false);

        // A valid phone first goes through the SMS-receive permission request, which is handed
        // signUp as its callback; an email login signs up directly. phoneText is assigned further
        // down, but it is set before any click can arrive.
        saveBut.setOnClickListener(v -> {
            if (RussianPhoneValidator.validate(phoneText.getPhoneNumber())) {
                SmsPermissionManager.requestPermissionSmsReceive(
                        getPermissionHelper(),
                        () -> signUp(),
                        true
                );
            } else {
                signUp();
            }
        });

        phoneText = (PhoneUiField) findViewById(R.id.sub_log_phone);
        emailText = (TextUiField) findViewById(R.id.sub_log_mail);

        // The watchers are registered before prefilling, so if setting a prefilled value fires a
        // text change, the button state is updated for it.
        phoneText.addTextChangedListener(this);
        emailText.addTextChangedListener(this);

        // A phone from the intent takes precedence; the device's own number is used only when
        // there is none and READ_PHONE_STATE is already granted.
        final String phone = getIntent().getStringExtra(BUNDLE_PHONE_NUMBER);
        if (!StringUtils.isEmpty(phone)) {
            phoneText.setPhoneNumber(phone);
        } else if (getPermissionHelper().isGranted(Manifest.permission.READ_PHONE_STATE)) {
            putSystemPhoneNumber();
        }

        final String email = getIntent().getStringExtra(BUNDLE_EMAIL);
        if (!StringUtils.isEmpty(email)) {
            emailText.setText(email);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Validation is driven from onTextChanged alone; the other two watcher callbacks do
        // nothing.
        updateButtonVisibility();
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    protected boolean isRootActivity() {
        // The flag is set only by the three-argument getStartIntent; every other start path
        // defaults to false.
        return getIntent().getBooleanExtra(BUNDLE_ROOT_ACTIVITY, false);
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "TF.SignUp";
    }

    /**
     * The phone check comes first, so a valid phone disables the email field even if the email is
     * also valid. Example: typing a valid phone enables the button and locks the email; editing
     * the phone until it no longer validates, with an invalid email, disables the button and
     * unlocks both fields.
     */
    @MainThread
    private void updateButtonVisibility() {
        if (RussianPhoneValidator.validate(phoneText.getPhoneNumber())) {
            saveBut.setEnabled(true);
            emailText.setEnabled(false);
        } else if (EmailValidator.validate(emailText.getText())) {
            saveBut.setEnabled(true);
            phoneText.setEnabled(false);
        } else {
            saveBut.setEnabled(false);
            emailText.setEnabled(true);
            phoneText.setEnabled(true);
        }
    }

    /**
     * Uses the same phone-before-email order as updateButtonVisibility, so the login type matches
     * the field left enabled. The IllegalStateException is thrown only if neither field validates
     * at click time.
     */
    @MainThread
    final void signUp() {
        final String login;
        final LoginType loginType;
        if (RussianPhoneValidator.validate(phoneText.getPhoneNumber())) {
            login = phoneText.getPhoneNumber();
            loginType = LoginType.PHONE;
        } else if (EmailValidator.validate(emailText.getText())) {
            login = emailText.getText();
            loginType = LoginType.EMAIL;
        } else {
            throw new IllegalStateException();
        }
        // On success push subscription is enabled locally, the penalty flags update task is
        // launched with push on, the login is stored, and only then is the result set and the
        // activity finished; on failure RESULT_ERROR is returned.
        new SignUpTask(this, login, loginType, success -> {
            if (success) {
                final DeliveryChannelsManager deliveryChannelsManager = DeliveryChannelsManager.singleton();
                deliveryChannelsManager.setPushSubscription(true);

                final UpdateSubscriptionPenaltyFlagsTask task =
                        UpdateSubscriptionPenaltyFlagsTask.Builder.newBuilder()
                                .setPush(true)
                                .build();
                task.execute();

                subscribe();
                setResult(RESULT_SUCCESS);
                finish();
            } else {
                setResult(RESULT_ERROR);
                finish();
            }
        }).execute();
        // Assigned right after the sign-up task is launched, as a static value on
        // ConfirmationActivity.
        ConfirmationActivity.fromScreen = "TF.Confirmation.SignUp";
    }

    /**
     * Each field is checked on its own, so a valid phone and a valid email would both be stored.
     */
    private void subscribe() {
        if (RussianPhoneValidator.validate(phoneText.getPhoneNumber())) {
            securityManager.setPhone(phoneText.getPhoneNumber());
        }

        if (EmailValidator.validate(emailText.getText())) {
            securityManager.setEmail(emailText.getText());
        }
    }

    /**
     * Called only after READ_PHONE_STATE was found granted; the device number is written only when
     * getLine1Number returns a non-empty value.
     */
    private void putSystemPhoneNumber() {
        final TelephonyManager phone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressWarnings("all") final String phoneNumber = phone.getLine1Number();
        if (!StringUtils.isEmpty(phoneNumber)) {
            phoneText.setPhoneNumber(phoneNumber);
        }
    }
}

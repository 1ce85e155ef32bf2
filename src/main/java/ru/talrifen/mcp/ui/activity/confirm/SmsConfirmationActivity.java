/*
 * Runs a screen where the user enters a one-time confirmation code for a pending server operation,
 * submits it and can ask for a new code. start packs the operation ticket, operation name,
 * confirmation types and an optional code length into an Intent, and onCreate reads them back and
 * wires up the code field, the resend button and the numeric keyboard. If RECEIVE_SMS is granted,
 * an inner receiver is registered between onStart and onStop and fills the code field from an
 * incoming SMS. The listener set in initBehavior submits the entered code through
 * SmsConfirmationTask. When the app's debug flag is on, a background task fetches the expected
 * code and shows it on screen.
 */
package ru.talrifen.mcp.ui.activity.confirm;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.RequestEndpoint;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.talrifen.mcp.ui.inputs.NumericKeyboard;
import ru.talrifen.mcp.ui.widget.SmsCodeEdit;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationCodeData;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.ResultCode;

/**
 * Confirm code input screen.
 * <p/>
 * Main points are:
 * <ul>
 * <li>autocomplete of entered one-time password (SMS code)</li>
 * <li>resend code interface</li>
 * </ul>
 *
 */
public class SmsConfirmationActivity extends ConfirmationActivity {
    /**
     * Log tag used when the debug code request fails.
     */
    private static final String TAG = SmsConfirmationActivity.class.getSimpleName();

    /**
     * Created in initNumericKeyboard; onKeyDown checks it for null before use.
     */
    private NumericKeyboard numericKeyboard;

    /**
     * Captures SMS confirmation code pasting automatically when it's received.
     */
    private SmsReceiver smsReceiver;

    /** Entered code field input. */
    private SmsCodeEdit smsCodeEdit;

    /**
     * Read from the launching Intent in onCreate and sent with both resend and confirm requests;
     * its first entry picks the title text.
     */
    private List<ConfirmationType> confirmations;

    private static final String CONFIRMATIONS_EXTRA = "confirmations";

    /**
     * Server client used by SmsConfirmationTask; the static nested tasks fetch their own from the
     * same graph.
     */
    @NonNull
    private final ApiServer apiServer = DependencyGraphContainer.graph().getApiServer();

    /**
     * Builds the launch Intent from a server payload. The code length is stored only when the
     * payload has SMS confirmation data, so onCreate otherwise falls back to DEFAULT_CODE_LENGTH.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static void start(Context context, Payload<?> payload) {

        List<ConfirmationType> confirmations = payload.getConfirmations();

        Intent intent = new Intent(context, SmsConfirmationActivity.class);
        intent.putExtra("ticket", payload.getOperationTicket());
        intent.putExtra("operation", payload.getInitialOperation());
        // The cast picks the Serializable overload of putExtra; if the list's runtime class does
        // not implement Serializable, a ClassCastException is thrown here.
        intent.putExtra(CONFIRMATIONS_EXTRA, (Serializable) confirmations);
        ConfirmationCodeData sms = payload.getConfirmationData().getSmsById();
        if (sms != null) {
            intent.putExtra(CODE_LENGTH_EXTRA, sms.getCodeLength());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirmation_sms);

        // A null receiver means SMS auto-fill is off, and onStart and onStop then skip registering
        // it.
        smsReceiver = getPermissionHelper().isGranted(Manifest.permission.RECEIVE_SMS)
                ? new SmsReceiver() : null;

        Bundle extras = getIntent().getExtras();

        confirmations = (List<ConfirmationType>) extras.getSerializable(CONFIRMATIONS_EXTRA);

        codeLength = extras.getInt(CODE_LENGTH_EXTRA, DEFAULT_CODE_LENGTH);

        String initialOperation = extras.getString("operation");

        // The operation name comes from the "operation" extra that start sets; the reset-wallet
        // endpoint gets its own title.
        if (initialOperation.equals(RequestEndpoint.RESET_WALLET.getEndpoint())) {
            actionBar.setTitle("Сбросить все настройки");
        }

        TextView confirmTitleView = _findViewById(R.id.confirm_title);
        // The layout's default title stays unless the first confirmation type is EMAIL; an empty
        // list also keeps the default.
        if (confirmations.size() > 0) {
            ConfirmationType confirmationType = confirmations.get(0);
            if (confirmationType == ConfirmationType.EMAIL) {
                confirmTitleView.setText(R.string.common_enter_confirmation_code_email);
            }
        }

        smsCodeEdit = _findViewById(R.id.sms_code_edit);

        TextView resendView = _findViewById(R.id.resend_btn);
        // Each click starts a new ResendTask whose parameters are, in order, the ticket and the
        // confirmation list, as ResendTask expects.
        resendView.setOnClickListener(view -> {
            ResendTask resendTask = new ResendTask(this);
            resendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ticket, confirmations);
        });

        initBehavior();
        initNumericKeyboard();

        // Focus goes to the code field so entered digits land there.
        smsCodeEdit.requestFocus();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (App.getInstance().isDebugEnabled()) {
            final WeakReference<FragmentActivity> activityRef = new WeakReference<FragmentActivity>(this);

            ConfirmationCodeDebugLoaderTask task = new ConfirmationCodeDebugLoaderTask(activityRef.get());
            // Runs on every start, so the debug code is fetched again each time the screen becomes
            // visible.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ticket);
        }

        if (smsReceiver != null) {
            // Paired with unregisterReceiver in onStop, so SMS messages are captured only while
            // the screen is started.
            registerReceiver(smsReceiver, new IntentFilter(INTENT_ACTION_SMS_RECEIVED));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any system soft keyboard attached to the code field's window when the screen
        // pauses.
        imm.hideSoftInputFromWindow(smsCodeEdit.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the custom keyboard if it is showing; only when it is hidden or absent
        // does the key get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (numericKeyboard != null) && numericKeyboard.isVisible()) {
            numericKeyboard.hide();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        // fromScreen is inherited from ConfirmationActivity.
        return fromScreen;
    }

    private void initNumericKeyboard() {
        numericKeyboard = new NumericKeyboard(this, R.id.numeric_keyboard);
        // Registers the inner edit text so the custom keyboard's key presses go into the code
        // field.
        numericKeyboard.registerWidget(smsCodeEdit.getSmsCodeEditText());
    }

    private void initBehavior() {
        // The listener ignores its pin argument and reads the code from smsCodeEdit when it builds
        // the task.
        smsCodeEdit.setOnSmsCodeListener(pin -> {
            SmsConfirmationTask confirmationTask
                    = new SmsConfirmationTask(this, smsCodeEdit.getSmsCode());
            confirmationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
    }

    /**
     * Joins the bodies of all PDUs in the broadcast, which covers multipart messages, and takes
     * the first run of digits as the code. With codeLength 4, "Code 4821 valid 5 min" fills in
     * 4821, but "Order 12345: code 4821" fills nothing, because the first run "12345" has length
     * 5.
     */
    public class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(INTENT_ACTION_SMS_RECEIVED)) {
                Bundle bundle = intent.getExtras();           //---get the SMS message passed in---
                SmsMessage[] msgs;
                if (bundle != null) {
                    //---retrieve the SMS message received---
                    try {
                        // A broadcast without a "pdus" extra makes pdus null, and the outer catch
                        // absorbs the resulting exception.
                        Object[] pdus = (Object[]) bundle.get("pdus");
                        msgs = new SmsMessage[pdus.length];
                        String wholeString = "";
                        for (int i=0; i<msgs.length; i++){
                            msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                            wholeString += msgs[i].getMessageBody();
                        }
                        // The first run of digits is taken as the code if its length matches
                        try {
                            Pattern pattern = Pattern.compile("[0-9]+");
                            Matcher matcher = pattern.matcher(wholeString);
                            if (matcher.find()) {
                                String code = matcher.group(0);
                                // Runs of any other length are ignored and leave the field
                                // unchanged.
                                if (code.length() == codeLength) {
                                    smsCodeEdit.setSmsCode(code);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * In debug mode, asks the server for the expected code of a ticket using the current session
     * id, then shows it in the code_debug view and in a toast.
     */
    private static class ConfirmationCodeDebugLoaderTask extends BaseAsyncTask<String, Void, String> {

        @NonNull
        private final ApiServer apiServer = DependencyGraphContainer.graph().getApiServer();

        @NonNull
        private final ru.talrifen.mcp.network.SecurityManager securityManager = DependencyGraphContainer.graph()
                .getSecurityManager();

        private ConfirmationCodeDebugLoaderTask(@NonNull FragmentActivity activity) {
            super(activity, false);
        }

        @Override
        public void onResult(String code) {
            Activity activity = getActivity();
            if (activity != null) {
                TextView codeDebug = (TextView) activity.findViewById(R.id.code_debug);
                // A null code is shown as empty text in the view, while the toast is given the
                // value unchanged.
                codeDebug.setText(code != null ? code : "");

                Toast.makeText(activity, code, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onException(Exception e) {
            Log.e(TAG, "Cannot receive confirmation debug code", e);
        }

        @Override
        public String performInBackground(String... params) throws Exception {
            String ticket = params[0];
            try {
                return apiServer.getConfirmationCodeDebug(ticket, securityManager.getSessionId());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure is rethrown as a RuntimeException that carries only the message, and
                // onException then logs it.
                throw new RuntimeException(String.format("Unable to fetch the confirmation code: %s", e.getMessage()));
            }
        }
    }

    /**
     * Asks the server to send the code again. Its parameters must be the ticket (String) followed
     * by the confirmation list, and it returns the ticket so onResult can reload the debug code.
     */
    private static class ResendTask extends BaseAsyncTask<Object, Void, String> {

        ApiServer apiServer = DependencyGraphContainer.graph().getApiServer();
        Object[] params;

        protected ResendTask(@NonNull FragmentActivity activity) {
            super(activity, true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public String performInBackground(Object... params) throws Exception {
            this.params = params;
            String ticket = (String) params[0];
            List<ConfirmationType> confirmations = (List<ConfirmationType>) params[1];
            apiServer.resendCode(ticket, confirmations);
            return ticket;
        }

        @Override
        public void onResult(@Nullable String ticket) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (App.getInstance().isDebugEnabled()) {
                    ConfirmationCodeDebugLoaderTask task = new ConfirmationCodeDebugLoaderTask(activity);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ticket);
                } else {
                    // Outside debug mode, the debug code view is hidden after a resend.
                    activity.findViewById(R.id.code_debug).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * An inner class rather than a static one, so it can read the activity's ticket, operation,
     * confirmations and apiServer. The code is captured when the task is built.
     */
    class SmsConfirmationTask extends ConfirmationTask {

        @NonNull
        private final String code;

        protected SmsConfirmationTask(@NonNull FragmentActivity activity, @NonNull String code) {
            super(activity);
            this.code = code;
        }

        @Override
        public Payload<?> performInBackground(Object... params) throws ServerException {
            Payload<?> payload = apiServer.confirmSmsById(ticket, operation, code, confirmations);

            return payload;
        }

        @Override
        public void onException(@NonNull Exception e) {
            // A server-side error whose result code is USER_LOCKED gets no handling here and the
            // field is not cleared; every other exception goes to handleException.
            if (e instanceof ServerSideException) {
                Payload<?> payload = ((ServerSideException) e).getResponse();
                ResultCode resultCode = payload.getResultCode();
                if (resultCode != ResultCode.USER_LOCKED) {
                    handleException(e);
                }
            } else {
                handleException(e);
            }
        }

        /**
         * Runs the base handling, then clears the code field on the UI thread so the user can type
         * again.
         */
        private void handleException(Exception e) {
            super.onException(e);
            Activity activity = getActivity();
            if (activity != null) {
                SmsConfirmationActivity smsConfirmationActivity = (SmsConfirmationActivity) activity;
                activity.runOnUiThread(() -> smsConfirmationActivity.smsCodeEdit.getSmsCodeEditText().setText(""));
            }
        }
    }

    private static final String CODE_LENGTH_EXTRA = "code_length";

    /**
     * Used when the launching Intent carries no code length.
     */
    private static final int DEFAULT_CODE_LENGTH = 4;

    /**
     * The platform broadcast action for an incoming SMS.
     */
    private static final String INTENT_ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Set in onCreate; the receiver accepts an SMS code only if its digit run has exactly this
     * length.
     */
    private int codeLength;

}

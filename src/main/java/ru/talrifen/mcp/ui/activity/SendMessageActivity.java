/*
 * Lets the user send a message, either by email through SendEmailToTinkoffTask or as feedback
 * through SendFeedbackTask, based on the BUNDLE_TYPE extra. A loader fetches a map from subject
 * title to type id, which fills the subject spinner. Every edit to the email or message field, and
 * every spinner selection, re-runs updateButtonVisibility to enable or disable the send button.
 * The chosen task reports back through onTaskResult, which either closes the screen or shows an
 * error.
 */
package ru.talrifen.mcp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Map;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.validators.EmailValidator;
import ru.talrifen.mcp.business.validators.FeedbackMessageValidator;
import ru.talrifen.mcp.business.validators.ValidatorTypes;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.task.SendEmailToTinkoffTask;
import ru.talrifen.mcp.task.SendFeedbackTask;
import ru.talrifen.mcp.task.TaskResultListener;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;
import ru.talrifen.mcp.ui.BaseOnClickListener;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;
import ru.talrifen.mcp.ui.dialogs.CoreErrorUtils;
import ru.talrifen.mcp.ui.loaders.FeedbackTopicsLoader;
import ru.talrifen.mcp.ui.uifields.SpinnerUiField;
import ru.talrifen.mcp.ui.uifields.TextUiField;
import ru.talrifen.mcp.util.ToastUtils;

public class SendMessageActivity extends BaseSlidingActivity implements TaskResultListener {

    /**
     * Intent extra keys. The type picks the send path, and the error-number string, when present,
     * is copied into the message field on creation.
     */
    public static final String BUNDLE_TYPE = "bundle_type";
    public static final String BUNDLE_ERROR_NUMBER = "bundle_error_number";

    /**
     * Only an exact BUNDLE_TYPE_TO_TCS selects the email task; any other non-null type,
     * BUNDLE_TYPE_TO_HOCKEYAPP included, takes the feedback path.
     */
    public static final String BUNDLE_TYPE_TO_TCS = "to_tcs";
    public static final String BUNDLE_TYPE_TO_HOCKEYAPP = "to_hockeyapp";

    /**
     * Resolved once at construction from the dependency graph; onCreate uses it only to prefill
     * the email field.
     */
    private @NonNull final SecurityManager securityManager = DependencyGraphContainer.graph().getSecurityManager();

    private Button btn;

    private String type;

    private SpinnerUiField subjectSpinner;
    private TextUiField emailField;
    private TextUiField message;

    private ArrayAdapter<String> subjectsAdapter;
    /**
     * Filled only in onLoaderResult; the key is the subject shown in the spinner and the value is
     * the type id sent with the email task.
     */
    private Map<String, String> subjectsWithTypes;

    /**
     * Same as start but also passes an error string, which onCreate places in the message field.
     */
    public static void startErrorReport(Context context, String type, String error) {
        final Intent intent = new Intent(context, SendMessageActivity.class);
        intent.putExtra(BUNDLE_TYPE, type);
        intent.putExtra(BUNDLE_ERROR_NUMBER, error);
        context.startActivity(intent);
    }

    public static void start(Context context, String type) {
        final Intent intent = new Intent(context, SendMessageActivity.class);
        intent.putExtra(BUNDLE_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);

        subjectSpinner = _findViewById(R.id.subject);

        // A missing extra falls back to the email path, so type is never null when the click
        // listener compares it.
        type = getIntent().getStringExtra(BUNDLE_TYPE);

        if (type == null) {
            type = BUNDLE_TYPE_TO_TCS;
        }

        // The button must be found before initSubjectSpinner, because the spinner's selection
        // listener ends in updateButtonVisibility, which touches btn.
        btn = (Button) findViewById(R.id.btn_send);
        btn.setOnClickListener(new BaseOnClickListener() {
            @Override
            public void _onClick(View v) {
                if (type.equals(BUNDLE_TYPE_TO_TCS)) {
                    sendEmailToTinkoff(v);
                } else {
                    sendHockeyAppFeedback(v);
                }
            }
        });

        initSubjectSpinner();

        emailField = _findViewById(R.id.email);
        // With validate-on-focus-lost, the email format and empty-text errors appear when the
        // field loses focus, separately from the button check.
        emailField.addValidatorByType(ValidatorTypes.EMAIL, getString(R.string.send_email_send_error));
        emailField.addEmptyTextValidator(getString(R.string.test_send_email_empty_email));
        emailField.setValidateOnFocusLost(true);
        message = _findViewById(R.id.message);

        // The saved email is set before the text watcher is attached, so this prefill does not
        // itself trigger updateButtonVisibility.
        String email = securityManager.getEmail();
        if (email != null) {
            emailField.setText(email);
        }
        emailField.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonVisibility();
            }
        });
        message.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonVisibility();
            }
        });
        // Setting the message fires its watcher, but the button is still forced off just below.
        if (getIntent().getStringExtra(BUNDLE_ERROR_NUMBER) != null) {
            message.setText(getIntent().getStringExtra(BUNDLE_ERROR_NUMBER));
        }
        // Runs last, so the button always starts disabled whatever the watchers computed during
        // setup; it can become enabled only once a subject is selected, which needs the loaded
        // subjects.
        btn.setEnabled(false);
    }

    /**
     * The typeId lookup relies on subjectsWithTypes; a non-null subject can only come from a
     * spinner filled by onLoaderResult, so the map is set by then.
     */
    public void sendEmailToTinkoff(View v) {
        final String subject = getSubjectSpinnerString();
        final String email = emailField.getText();
        final String text = message.getText();
        final String typeId = subjectsWithTypes.get(subject);
        new SendEmailToTinkoffTask(this, this).execute(subject, email, text, typeId);
    }

    private void sendHockeyAppFeedback(View v) {
        final String subject = getSubjectSpinnerString();
        final String email = emailField.getText();
        final String text = message.getText();
        // The constructor takes email before subject, unlike the subject-first argument order of
        // the email task above.
        final SendFeedbackTask task = new SendFeedbackTask(this, email, subject, text, null, this);
        task.execute();
    }

    /**
     * Despite the name, this toggles the enabled state, not visibility. All four checks must pass:
     * a subject, a valid email, a message that is not blank after trimming, and
     * FeedbackMessageValidator approval. Example: a message of three spaces trims to empty, so the
     * button is disabled.
     */
    private void updateButtonVisibility() {
        final String text = message.getText();
        boolean validName     = !TextUtils.isEmpty(getSubjectSpinnerString());
        boolean validEmail   = EmailValidator.validate(emailField.getText());
        boolean validMessage  = !TextUtils.isEmpty(text.trim());
        if (validName && validEmail && validMessage && FeedbackMessageValidator.validate(text)) {
            btn.setEnabled(true);
        } else {
            btn.setEnabled(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loader is started on window attach rather than in onCreate; the same id is matched
        // in both loader callbacks below.
        runLoader(23676);
    }

    @Override
    public Loader onLoaderCreate(int id, Bundle args) {
        // Only this id creates the topics loader; other ids go to the base class.
        if (id == 23676) {
            return new FeedbackTopicsLoader(this);
        } else {
            return super.onLoaderCreate(id, args);
        }
    }

    @Override
    public void onLoaderResult(int id, Object result) {
        if (id == 23676) {
            // Unchecked cast of the loader result. Clearing before addAll means a repeated result
            // replaces the list instead of appending to it.
            subjectsWithTypes = (Map<String, String>) result;
            subjectsAdapter.clear();
            subjectsAdapter.addAll(subjectsWithTypes.keySet());
            subjectSpinner.setAdapter(subjectsAdapter);
        } else {
            super.onLoaderResult(id, result);
        }
    }

    /**
     * Only positions above 0 count as a chosen subject; position 0 or a null item yields null,
     * which blocks the button and both sends.
     */
    @Nullable
    private String getSubjectSpinnerString() {
        return subjectSpinner.getSelectedItemPosition() > 0 && subjectSpinner.getSelectedItem() != null ?
                subjectSpinner.getSelectedItem().toString() : null;
    }

    /**
     * The adapter starts empty and is filled only when the topics loader delivers; until then the
     * spinner shows the placeholder hint.
     */
    private void initSubjectSpinner() {
        subjectsAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, new ArrayList<String>());
        subjectsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setHint(getString(R.string.send_feedback_topic_placeholder));
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateButtonVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    @Override
    public void onTaskResult(Boolean sendResult) {
        // On success a toast is shown and the screen closes; on failure a generic error dialog
        // appears and the form stays filled so the user can resend.
        if (sendResult){
            ToastUtils.showMessageSentToast(this, getLayoutInflater());
            finish();
        } else {
            CoreErrorUtils.showError(this, getString(R.string.dlg_generic_error), null);
        }
    }

    @Override
    public @NonNull String getScreenName() {
        return "TF.About.SendMessage";
    }
}

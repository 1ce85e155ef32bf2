/*
 * A result screen for an operation. Each start method packs a success flag, a title, a message,
 * and optionally a button text or a cancelled flag into the intent. onCreate reads them back to
 * build a vertical centred layout and to set the screen's result. That result is already set when
 * the screen appears, so it stands however the screen is closed.
 */
package ru.talrifen.mcp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talrifen.mcp.R;

/**
 * The older version's result of an operation (a payment, a subscription, an order): a title, a
 * message and a button that closes the screen.
 */
public class OperationResultActivity extends Activity {

    /**
     * Intent extra keys; the start methods and onCreate must use the same strings or onCreate
     * reads defaults.
     */
    private static final String EXTRA_SUCCESS = "operation_result_success";
    private static final String EXTRA_TITLE = "operation_result_title";
    private static final String EXTRA_MESSAGE = "operation_result_message";
    private static final String EXTRA_BUTTON = "operation_result_button";
    private static final String EXTRA_CANCELLED = "operation_result_cancelled";

    /**
     * Leaves out the cancelled extra, so a failure started here always gets RESULT_FIRST_USER.
     */
    public static void start(Context context, boolean success, String title, String message) {
        context.startActivity(new Intent(context, OperationResultActivity.class)
                .putExtra(EXTRA_SUCCESS, success)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_MESSAGE, message));
    }

    /**
     * The result of an operation the user cancelled (cancelled true): the screen's result is then
     * RESULT_CANCELED, a failure's is RESULT_FIRST_USER.
     */
    public static void start(Context context, boolean success, String title, String message, boolean cancelled) {
        context.startActivity(new Intent(context, OperationResultActivity.class)
                .putExtra(EXTRA_SUCCESS, success)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_CANCELLED, cancelled));
    }

    /**
     * A failure with the given message; the button's text, when not empty, replaces "OK".
     */
    public static void startError(Context context, String message, String buttonText) {
        // Always a failure titled with the common error string, with no cancelled extra, so its
        // result is RESULT_FIRST_USER.
        context.startActivity(new Intent(context, OperationResultActivity.class)
                .putExtra(EXTRA_SUCCESS, false)
                .putExtra(EXTRA_TITLE, context.getString(R.string.common_error))
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_BUTTON, buttonText));
    }

    /**
     * A missing title or message extra gives null, which the TextView shows as empty text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        layout.addView(title);

        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        layout.addView(message);

        Button button = new Button(this);
        String buttonText = getIntent().getStringExtra(EXTRA_BUTTON);
        // The button reads "OK" when the extra is absent (startError's is the only start method
        // that puts it) or empty; startError with an empty buttonText therefore also gets "OK".
        button.setText(TextUtils.isEmpty(buttonText) ? getString(R.string.cb_ok) : buttonText);
        // The button only finishes; the result was set below in onCreate.
        button.setOnClickListener(v -> finish());
        layout.addView(button);

        setContentView(layout);
        // Success wins over cancelled: success true gives RESULT_OK, success false with cancelled
        // true gives RESULT_CANCELED, and success false alone gives RESULT_FIRST_USER.
        if (getIntent().getBooleanExtra(EXTRA_SUCCESS, false)) {
            setResult(RESULT_OK);
        } else {
            setResult(getIntent().getBooleanExtra(EXTRA_CANCELLED, false) ? RESULT_CANCELED : RESULT_FIRST_USER);
        }
    }
}

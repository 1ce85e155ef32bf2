/*
 * An alert dialog with a title, a message and one button. A click on the button is reported as the
 * positive index through the inherited listener, and then the dialog is dismissed. newInstance
 * stores the texts and the label id in the arguments, and onCreateDialog reads them back with a
 * fallback for each missing value.
 */
package ru.tinkoff.tisdk.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import ru.tinkoff.tisdk.R;

/**
 * Диалог с одной кнопкой (например "Ok").
 */
public class SingleOptionDialog extends InsuranceClickableDialog {

    public static final String ARG_MSG = "ARG_MSG";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_BUTTON = "ARG_BUTTON";

    /**
     * No title, and the platform OK label.
     */
    public static SingleOptionDialog newInstance(CharSequence message) {
        return newInstance(null, message, android.R.string.ok);
    }

    public static SingleOptionDialog newInstance(CharSequence title, CharSequence message, int textLabelResId) {
        final Bundle args = new Bundle(1);
        // A label id of zero or less, such as an unset DialogBuilder field, is replaced with the
        // platform OK string.
        if (textLabelResId <= 0) {
            textLabelResId = android.R.string.ok;
        }
        args.putCharSequence(ARG_MSG, message);
        args.putCharSequence(ARG_TITLE, title);
        args.putInt(ARG_BUTTON, textLabelResId);

        final SingleOptionDialog dialogFragment = new SingleOptionDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // A missing message falls back to the generic error string, so a dialog built without a
        // message shows error text.
        final CharSequence message = (getArguments() != null && getArguments().getCharSequence(ARG_MSG) != null
                ? getArguments().getCharSequence(ARG_MSG) : getString(R.string.tisdk_error_message));

        // A missing title becomes an empty string.
        final CharSequence title = getArguments() != null && getArguments().getCharSequence(ARG_TITLE) != null
                ? getArguments().getCharSequence(ARG_TITLE) : "";

        final int buttonLabelId = getArguments() != null
                ? getArguments().getInt(ARG_BUTTON, android.R.string.ok) : android.R.string.ok;

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonLabelId, (dialog, which) -> {
                    // The listener is notified before the dialog is dismissed.
                    onPositiveButtonClick();
                    dialog.dismiss();
                })
                .create();
    }

}

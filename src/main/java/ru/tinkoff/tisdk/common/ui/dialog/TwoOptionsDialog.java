/*
 * An alert dialog with confirm and cancel buttons. Their clicks go to the listener found by
 * InsuranceClickableDialog, with index 0 or 1. The newInstance overloads form a chain: resource
 * ids for the title and message become strings, button label ids become strings with defaults for
 * unset ids, and the last overload stores the four texts in the fragment arguments. onCreateDialog
 * reads the texts back unchanged, so the button labels are fixed when the fragment is created, not
 * when it is shown.
 */
package ru.tinkoff.tisdk.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import ru.tinkoff.tisdk.R;

/**
 * Стандартный диалог с двумя кнопками - подтверждения и отмены, которые будут обработаны в parent фрагменте диалоги,
 * либо конкретной activity, в которой диалог запущен.
 */
public class TwoOptionsDialog extends InsuranceClickableDialog {

    public static final String ARG_TITLE = "dialog_title";
    public static final String ARG_MESSAGE = "dialog_message";
    public static final String ARG_POSITIVE_BUTTON_TEXT = "dialog_positive_button";
    public static final String ARG_NEGATIVE_BUTTON_TEXT = "dialog_negative_button";

    /**
     * Uses the common confirm and cancel labels.
     */
    public static TwoOptionsDialog newInstance(Context context, int titleResId, int messageTResId) {
        return newInstance(context, titleResId, messageTResId, R.string.tisdk_dialog_common_positive, R.string.tisdk_dialog_common_negative);
    }

    public static TwoOptionsDialog newInstance(Context context, int titleResId, int messageResId, int positiveButtonResId, int negativeButtonResId) {

        String title = null;
        String message = null;

        // An id of zero or less leaves the title or message null, and that null is passed through
        // to the alert builder.
        if (messageResId > 0) {
            message = context.getString(messageResId);
        }

        if (titleResId > 0) {
            title = context.getString(titleResId);
        }

        return newInstance(context, title, message, positiveButtonResId, negativeButtonResId);
    }

    public static TwoOptionsDialog newInstance(Context context, CharSequence title, CharSequence message, int positiveButtonResId, int negativeButtonResId) {
        // DialogBuilder passes 0 when no label was set; both labels then fall back to the common
        // defaults.
        if (positiveButtonResId <= 0) {
            positiveButtonResId = R.string.tisdk_dialog_common_positive;
        }

        if (negativeButtonResId <= 0) {
            negativeButtonResId = R.string.tisdk_dialog_common_negative;
        }
        // Labels are resolved here with the given context and stored as text, so onCreateDialog
        // needs no resource ids.
        String positiveButtonText = context.getString(positiveButtonResId);
        String negativeButtonText = context.getString(negativeButtonResId);
        return newInstance(title, message, positiveButtonText, negativeButtonText);
    }

    public static TwoOptionsDialog newInstance(CharSequence title, CharSequence message, CharSequence positiveButtonText,
                                               CharSequence negativeButtonText) {
        // Holds the four texts, each of which may be null.
        final Bundle args = new Bundle(4);
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_MESSAGE, message);
        args.putCharSequence(ARG_POSITIVE_BUTTON_TEXT, positiveButtonText);
        args.putCharSequence(ARG_NEGATIVE_BUTTON_TEXT, negativeButtonText);

        final TwoOptionsDialog dialogFragment = new TwoOptionsDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final CharSequence title = getArguments().getCharSequence(ARG_TITLE);
        final CharSequence message = this.getArguments().getCharSequence(ARG_MESSAGE);
        final CharSequence positiveButtonText = this.getArguments().getCharSequence(ARG_POSITIVE_BUTTON_TEXT);
        final CharSequence negativeButtonText = this.getArguments().getCharSequence(ARG_NEGATIVE_BUTTON_TEXT);


        // One listener serves both buttons and tells them apart by which; any other value is
        // ignored, since no neutral button is set.
        final DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    onPositiveButtonClick();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    onNegativeButtonClick();
                    break;
            }
        };

        // Uses the AndroidX AppCompat AlertDialog, whereas SingleOptionDialog uses the platform
        // one.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButtonText, listener);
        // The listener does not dismiss the dialog itself; AlertDialog buttons dismiss it by
        // default after the listener runs.
        return builder.create();
    }

}

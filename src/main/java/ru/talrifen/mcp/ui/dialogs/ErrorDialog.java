/*
 * A one-button alert fragment that shows an error message and can finish its host activity when
 * dismissed. Factories pack the message, a finish flag, an optional title flag and optionally a
 * server exception into the arguments bundle, so the settings survive fragment recreation.
 * onCreateDialog reads them back to build the AlertDialog. The OK button only dismisses; onDismiss
 * then tells a DialogListener host the fragment's tag and finishes the activity if asked.
 */
package ru.talrifen.mcp.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.network.exception.ServerSideException;

public class ErrorDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Tag used by CoreDialogUtils.showDialog, so a new error dialog is skipped while one with this
     * tag is already added.
     */
    public static final String TAG = "ERROR_DIALOG";

    private static final String ARG_MESSAGE = "arg.message_id";
    private static final String ARG_FINISH_ACTIVITY = "arg.finish_activity";
    private static final String ARG_SHOW_TITLE = "arg.show_title";
    private static final String ARG_REPORT_EXCEPTION = "arg.report_exception";

    public static ErrorDialog newInstance(int messageId) {
        // Resolves the string resource through the application object at creation time, so the
        // bundle holds text, not an id.
        return newInstance(App.getInstance().getString(messageId), false);
    }

    public static ErrorDialog newInstance(String message) {
        return newInstance(message, false);
    }

    public static ErrorDialog newInstance(String message, boolean finishActivity) {
        ErrorDialog fragment = new ErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_FINISH_ACTIVITY, finishActivity);
        args.putBoolean(ARG_SHOW_TITLE, true);
        fragment.setArguments(args);
        return fragment;
    }

    public static ErrorDialog newInstance(String message, boolean finishActivity, boolean showTitle) {
        ErrorDialog fragment = new ErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_FINISH_ACTIVITY, finishActivity);
        args.putBoolean(ARG_SHOW_TITLE, showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves the show-title flag unset, so getBoolean reads false and the dialog shows no title;
     * the exception is stored as a Serializable.
     */
    public static ErrorDialog newInstance(String message, boolean finishActivity, ServerSideException sourceException) {
        ErrorDialog fragment = new ErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_FINISH_ACTIVITY, finishActivity);
        args.putSerializable(ARG_REPORT_EXCEPTION, sourceException);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (getArguments().getBoolean(ARG_SHOW_TITLE)) {
            builder.setTitle(R.string.cb_dlg_error_title);
        }
        if (getArguments().getString(ARG_MESSAGE) != null) {
            builder.setMessage(getArguments().getString(ARG_MESSAGE));
        }

        // When present, the exception's message replaces the one set just above, because the later
        // setMessage call wins.
        ServerSideException sourceException = (ServerSideException) getArguments().get(ARG_REPORT_EXCEPTION);
        if (null != sourceException) {
            builder.setMessage(sourceException.getMessage());
        }

        builder.setPositiveButton(R.string.cb_ok, this);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener is told before the activity may be finished below.
        if (getActivity() instanceof DialogListener) {
            ((DialogListener)getActivity()).onDialogDismissed(getTag());
        }

        // The null check covers a fragment already detached from its activity.
        if (getArguments().getBoolean(ARG_FINISH_ACTIVITY, false) && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

/*
 * Non-cancelable progress dialog fragment whose content is a loader layout with one text line. The
 * message is a string resource id stored in the arguments, defaulting to a generic wait text in
 * the no-argument factory, and onCreateView sets it on the text view.
 */
package ru.talrifen.mcp.ui.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.talrifen.mcp.R;

public class LoaderProgressDialog extends DialogFragment {

    private static final String MESSAGE_ID = "loader_dialog_message_id";

    public static LoaderProgressDialog newInstance(int messageId) {
        Bundle args = new Bundle();
        args.putInt(MESSAGE_ID, messageId);

        LoaderProgressDialog dial = new LoaderProgressDialog();
        dial.setArguments(args);
        // Back press and outside touches cannot close it, so the caller must dismiss it when the
        // work ends.
        dial.setCancelable(false);
        return dial;
    }

    public static LoaderProgressDialog newInstance() {
        Bundle args = new Bundle();
        args.putInt(MESSAGE_ID, R.string.common_notification_wait);

        LoaderProgressDialog dial = new LoaderProgressDialog();
        dial.setArguments(args);
        dial.setCancelable(false);
        return dial;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment after state
     * restore.
     */
    public LoaderProgressDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View linLayout = inflater.inflate(R.layout.inc_loader_dialog_progress, null);

        TextView text = (TextView) linLayout.findViewById(R.id.loader_text);

        Integer i = getArguments().getInt(MESSAGE_ID);
        if(i != null) {
            // setText(int) looks the value up as a string resource id.
            text.setText(i.intValue());
        }
        return linLayout;
    }
}

/*
 * A blocking wait dialog: newInstance puts the message string id into the fragment arguments, and
 * onCreateDialog reads it back to build an indeterminate ProgressDialog that the user cannot
 * dismiss.
 */
package ru.talrifen.cards;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class WaitProgressDialog extends AppDialogFragment {

    public static WaitProgressDialog newInstance() {
        Bundle arguments = new Bundle();
        arguments.putInt("message_id",  R.string.core_ds_dlg_wait_please);

        WaitProgressDialog fragment = new WaitProgressDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Fragment arguments outlive recreation, so the message is still found after a
        // configuration change.
        dialog.setMessage(getString(getArguments().getInt("message_id")));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for Back consumes every Back event; with the two settings above,
                // the user has no way to close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return dialog;
    }


}

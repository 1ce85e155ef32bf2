/*
 * Handles database errors caused by a full or failing device storage.
 * `isNoSpaceLeftOfDeviceException` recognises them anywhere in a cause chain.
 * `handleNoSpaceLeftOfDevice` reports the error and, given an activity, shows a dialog that cannot
 * be cancelled and whose only button ends the app.
 */
package ru.talrifen.mcp.business.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import net.sqlcipher.database.SQLiteFullException;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.network.exception.ClientSideException;
import ru.talrifen.mcp.ui.dialogs.CoreErrorUtils;

public class NoSpaceLeftOfDeviceHelper {
    public static boolean isNoSpaceLeftOfDeviceException(Throwable throwable) {
        boolean isNoSpaceLeftOfDeviceException = false;
        Throwable temp = throwable;
        // Walks the cause chain until it ends. For example, a `RuntimeException` whose cause is an
        // `SQLiteFullException` returns true.
        while (temp != null) {
            if (temp instanceof SQLiteDiskIOException || temp instanceof SQLiteFullException) {
                isNoSpaceLeftOfDeviceException = true;
                break;
            }
            temp = temp.getCause();
        }
        return isNoSpaceLeftOfDeviceException;
    }

    public static void showExceptionDialog(@NonNull final Activity activity, final int title,
                                           final int message, final int positiveButtonText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is built on a new thread. `Looper.prepare` gives that thread a message loop
        // so it can show the dialog.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                builder.setTitle(title);
                builder.create();
                builder.setCancelable(false);
                builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only way out of the dialog is ending the app.
                        App.kill();
                    }
                });
                builder.setMessage(message);
                builder.show();

                // Processes the dialog's events. Nothing here quits the loop, so the thread runs
                // until the process ends.
                Looper.loop();
            }
        }.start();
    }

    public static void handleNoSpaceLeftOfDevice(@Nullable Activity activity, Throwable e) {
        // The report is sent even when there is no activity to show the dialog on.
        CoreErrorUtils.sendError(new ClientSideException(e));
        if (activity != null) {
            showExceptionDialog(activity, R.string.cb_dlg_error_title, R.string.cb_dlg_no_space_left_of_device, R.string.cb_ok);
        }
    }
}

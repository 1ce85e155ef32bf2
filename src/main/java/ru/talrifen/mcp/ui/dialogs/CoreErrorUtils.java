/*
 * Turns exceptions into user-facing error dialogs, or into nothing for the kinds the code skips.
 * Every overload funnels into the four-argument showError, which posts its work to the activity's
 * main thread and then decides by exception type. Server errors pass the exception into the
 * dialog, an unavailable server and a full disk get their own handling, and the rest fall back to
 * the given or generic message. Dialogs go through CoreDialogUtils.showDialog under
 * ErrorDialog.TAG, so an error arriving while one such dialog is added is dropped. sendError
 * reports an exception to ACRA without showing anything.
 */
package ru.talrifen.mcp.ui.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.acra.ACRA;
import org.acra.ErrorReporter;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.helper.NoSpaceLeftOfDeviceHelper;
import ru.talrifen.mcp.network.exception.ClientSideException;
import ru.talrifen.mcp.network.exception.IdentificationIsNeededException;
import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.talrifen.mcp.network.exception.ServerUnavailableException;
import ru.talrifen.mcp.repository.db.exception.DatabaseLockedException;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.ResultCode;

public class CoreErrorUtils {

    public static void showError(@NonNull Activity activity) {
        showError(activity, R.string.dlg_generic_error);
    }

    public static void showError(@NonNull Activity activity, int messageId) {
        // Passes a null exception, which fails every type check below, so the given message is
        // shown.
        showError(activity, getString(messageId), null);
    }

    public static void showError(@NonNull Activity activity, @NonNull Exception e) {
        showError(activity, getString(R.string.dlg_generic_error), false, e);
    }

    public static void showError(@NonNull Activity activity, @NonNull String message, @NonNull Exception e) {
        showError(activity, message, false, e);
    }

    public static void showError(@NonNull Activity activity, @Nullable String message, boolean finish, @NonNull Exception e) {
        // The decor view's handler is null until the window is attached; the fallback handler on
        // the main looper still runs the work on the UI thread.
        Handler handler = activity.getWindow().getDecorView().getHandler();
        if (handler == null) {
            handler = new Handler(activity.getMainLooper());
        }

        // Posting defers the checks and the fragment transaction to a later main-thread turn, so
        // callers on any thread can report errors.
        handler.post(() -> {
            // ignore
            if (e instanceof DatabaseLockedException || e instanceof IdentificationIsNeededException)
                return;

            if (e instanceof ServerSideException) {
                Payload payload = ((ServerSideException) e).getResponse();
                if (payload != null) {
                    ResultCode resultCode = payload.getResultCode();
                    // Server errors with these result codes end silently, with no dialog.
                    if (resultCode == ResultCode.WAITING_CONFIRMATION
                            || resultCode == ResultCode.DEVICE_LINK_NEEDED
                            || resultCode == ResultCode.INSUFFICIENT_PRIVILEGES) {
                        return;
                    }
                }
                // This factory leaves the show-title flag unset, so the dialog has no title and
                // shows the exception's message.
                DialogFragment errorDialog = ErrorDialog.newInstance(e.getMessage(), finish, (ServerSideException) e);
                CoreDialogUtils.showDialog(errorDialog, activity);
            }
            else {
                String errorMessage;
                if (e instanceof ServerUnavailableException) {
                    errorMessage = getString(R.string.dlg_server_unavailable);
                } else {
                    // Disk-full errors go to the helper instead of an error dialog, and nothing
                    // else is shown here.
                    if (NoSpaceLeftOfDeviceHelper.isNoSpaceLeftOfDeviceException(e)) {
                        NoSpaceLeftOfDeviceHelper.handleNoSpaceLeftOfDevice(activity, e);
                        return;
                    }
                    errorMessage = message;
                    // A null message, as from the messageId overloads' null exception path or an
                    // explicit null, falls back to the generic error text.
                    if (errorMessage == null) {
                        errorMessage = getString(R.string.dlg_generic_error);
                    }
                }
                DialogFragment errorDialog = ErrorDialog.newInstance(errorMessage, finish);
                CoreDialogUtils.showDialog(errorDialog, activity);
            }
        });

    }

    public static void sendError(@NonNull ClientSideException e) {
        ErrorReporter errorReporter = ACRA.getErrorReporter();
        // Reported silently through ACRA's error reporter; the user sees nothing.
        errorReporter.handleSilentException(e);
    }

    private static String getString(int stringId) {
        return App.getInstance().getString(stringId);
    }

}

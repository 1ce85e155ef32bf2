/*
 * Base background task for confirmation screens. A subclass supplies the server call, and the
 * result goes to the app-wide confirmation listener. The calling ConfirmationActivity is then
 * marked as notified and finished. Server errors are shown in a dialog, and a wrong confirmation
 * code is shown as non-critical.
 */
package ru.talrifen.mcp.ui.activity.confirm;

import android.app.Activity;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;

import java.util.Map;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.network.exception.ServerSideException;
import ru.talrifen.mcp.ui.dialogs.CoreErrorUtils;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.payload.ResultCode;

abstract class ConfirmationTask extends BaseAsyncTask<Object, Void, Payload<?>>
{
    private static final String TAG = ConfirmationTask.class.getSimpleName();

    protected ConfirmationTask(@NonNull FragmentActivity activity)
    {
        super(activity, true);
    }

    @Override
    public void onResult(Payload<?> result)
        { confirm(result); }

    @Override
    public void onException(@NonNull Exception exception)
    {
        Activity activity = getActivity();

        // Only server-side errors reach the user; anything else is logged, and the screen stays
        // open with no payload sent.
        if (activity != null && exception instanceof ServerSideException)
        {
            Payload<?> response = ((ServerSideException) exception).getResponse();
            boolean isCritical = true;
            Map<String, String> payload = (Map<String, String>) response.getPayload();
            // A payload map whose values include WRONG_CONFIRMATION_CODE makes the error
            // non-critical; any other server error, or a missing payload map, stays critical.
            if (payload != null && payload.containsValue(ResultCode.WRONG_CONFIRMATION_CODE.name()))
            {
                isCritical = false;
            }
            CoreErrorUtils.showError(activity, response.getErrorMessage(), isCritical, exception);
        }
        else
        {
            Log.e(TAG, "Unknown exception during confirmation", exception);
        }
    }

    private void confirm(Payload<?> result)
    {
        // The payload is delivered even when the activity is already gone.
        App.getInstance().getConfirmationListener().setNewPayload(result);

        Activity activity = getActivity();
        if (activity != null)
        {
            // The cast assumes the task was started from a ConfirmationActivity. The flag is set
            // before finish so that its onDestroy does not send a second, null payload.
            ConfirmationActivity confirmationActivity = (ConfirmationActivity) activity;
            confirmationActivity.setConfirmationHandlerNotified(true);
            confirmationActivity.finish();
        }
    }
}

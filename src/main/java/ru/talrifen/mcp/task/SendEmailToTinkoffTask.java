/*
 * Sends a feedback email through ApiServer. performInBackground reads params in the order subject,
 * email, message, email type, so fewer than four throws ArrayIndexOutOfBoundsException, and it
 * prepares the session before the API call.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;

public class SendEmailToTinkoffTask extends BaseAsyncTask<String, Void, Void> {

    /**
     * Both collaborators come from the shared dependency graph when the task is created.
     */
    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager = DependencyGraphContainer.graph()
            .getSecurityManager();
    @NonNull
    private final ApiServer apiServer = DependencyGraphContainer.graph().getApiServer();

    public SendEmailToTinkoffTask(@NonNull FragmentActivity activity,
                                  @Nullable TaskResultListener listener) {
        super(activity, true, listener);
    }

    public Void performInBackground(String... params)
            throws Exception {
        String subject = params[0];
        String email = params[1];
        String message = params[2];
        String emailType = params[3];

        securityManager.prepareSession();

        apiServer.sendFeedbackEmail(subject, email, message, emailType);
        return null;
    }

}

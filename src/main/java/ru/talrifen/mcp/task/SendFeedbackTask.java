package ru.talrifen.mcp.task;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;

/**
 * Sends the user's feedback about the app (the "to_hockeyapp" topic of the feedback screen) as a
 * feedback e-mail of that type; the crash-report service's own feedback channel is not served.
 */
public class SendFeedbackTask extends BaseAsyncTask<Void, Void, Void> {

    /**
     * Sent as the feedback type with every message from this task.
     */
    private static final String FEEDBACK_TYPE = "to_hockeyapp";

    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager = DependencyGraphContainer.graph()
            .getSecurityManager();
    @NonNull
    private final ApiServer apiServer = DependencyGraphContainer.graph().getApiServer();

    private final String email;
    private final String subject;
    private final String text;

    public SendFeedbackTask(@NonNull FragmentActivity activity, String email, String subject, String text,
                            @Nullable List<Uri> attachments, @Nullable TaskResultListener listener) {
        super(activity, true, listener);
        this.email = email;
        this.subject = subject;
        this.text = text;
    }

    /**
     * Exceptions are not caught here; they leave through performInBackground. The session is
     * prepared before sending.
     */
    public Void performInBackground(Void... params) throws Exception {
        securityManager.prepareSession();
        // Subject comes before email here, unlike the constructor's order.
        apiServer.sendFeedbackEmail(subject, email, text, FEEDBACK_TYPE);
        return null;
    }
}

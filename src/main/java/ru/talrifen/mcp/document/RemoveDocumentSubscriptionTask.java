/*
 * Background task that deletes the server subscription linked to a document. A document without a
 * subscription id does nothing, and the local document itself is never removed here. The
 * subscriptions manager is taken from the dependency graph when the task object is created.
 */
package ru.talrifen.mcp.document;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.subscription.SubscriptionsManager;
import ru.talrifen.mcp.task.TaskResultListener;

/**
 * Асинхронная задача удаления подписки документа.
 */
public class RemoveDocumentSubscriptionTask extends BaseAsyncTask<Void, Void, Void> {

    @NonNull
    private final Document document;
    @NonNull
    private SubscriptionsManager subscriptionsManager = DependencyGraphContainer.graph().getSubscriptionsManager();

    public RemoveDocumentSubscriptionTask(@NonNull final FragmentActivity activity, @NonNull final Document document, @Nullable final TaskResultListener taskResultListener) {
        // Passes false to the base task, while the other document tasks here pass true.
        super(activity, false, taskResultListener);
        this.document = document;
    }

    @Override
    public Void performInBackground(Void... voids) throws Exception {
        if (!TextUtils.isEmpty(document.getSubscriptionId())) {
            subscriptionsManager.deleteSubscription("gibdd-online-rf", document.getSubscriptionId());
        }
        return null;
    }
}

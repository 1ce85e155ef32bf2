/*
 * Background task that deletes one document through the document manager, which is looked up when
 * the task runs rather than when it is built. The activity and the optional listener go to the
 * base task.
 */
package ru.talrifen.mcp.document;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.task.TaskResultListener;

public class RemoveDocumentTask extends BaseAsyncTask<Void, Void, Void> {

    private Document document;

    /**
     * Must be constructed on the main thread.
     */
    @MainThread
    public RemoveDocumentTask(@NonNull FragmentActivity activity, @NonNull Document document, @Nullable TaskResultListener taskResultListener) {
        super(activity, true, taskResultListener);
        this.document = document;
    }

    @Override
    public Void performInBackground(Void[] params) throws Exception {
        DependencyGraphContainer.graph().getDocumentManager().deleteDocument(document);
        return null;
    }
}

/*
 * Background task that hands one document to the document manager's updateDocument on a worker
 * thread, looking up the manager at run time. Only the reference is kept, so changes made to the
 * document after construction but before execution are included.
 */
package ru.talrifen.mcp.document;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.task.TaskResultListener;

/**
 * Асинхронная задача обновления документа.
 */
public class ReplaceDocumentTask extends BaseAsyncTask<Void, Void, Void> {

    @NonNull
    private final Document document;

    public ReplaceDocumentTask(@NonNull FragmentActivity activity, @NonNull Document document, @Nullable TaskResultListener taskResultListener) {
        super(activity, true, taskResultListener);
        this.document = document;
    }

    @Nullable
    @Override
    public Void performInBackground(@Nullable Void... params) throws Exception {
        DependencyGraphContainer.graph().getDocumentManager().updateDocument(document);
        return null;
    }
}

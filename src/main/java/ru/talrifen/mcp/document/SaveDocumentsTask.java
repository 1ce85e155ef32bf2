/*
 * Background task that adds a non-empty batch of documents through the document manager in one
 * call. A DocumentException gets the manager's standard add-error handling, which needs a live
 * activity; any other exception goes to the base task's handling.
 */
package ru.talrifen.mcp.document;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.talrifen.mcp.concurrency.BaseAsyncTask;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.exceptions.DocumentException;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.task.TaskResultListener;

public class SaveDocumentsTask extends BaseAsyncTask<Void, Void, Void> {

    @NonNull
    private final List<Document> documents;

    @NonNull
    private final DocumentManager documentManager;

    public SaveDocumentsTask(@NonNull FragmentActivity activity, @NonNull List<Document> documents, @Nullable TaskResultListener taskResultListener) throws IllegalArgumentException {
        super(activity, true, taskResultListener);
        // Rejects an empty list at construction, before any background work is queued, with an
        // IllegalArgumentException that has no message.
        if (documents.size() < 1) {
            throw new IllegalArgumentException();
        }
        this.documentManager = DependencyGraphContainer.graph().getDocumentManager();
        this.documents = documents;
    }


    @Override
    public Void performInBackground(Void... params) throws Exception {
        documentManager.addDocuments(documents);
        return null;
    }

    @Override
    public void onException(@NonNull final Exception exception) {
        // If the activity is gone, a DocumentException is dropped without being passed to the base
        // handler.
        if (exception instanceof DocumentException) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                documentManager.standardHandlingAddDocumentError(activity, (DocumentException) exception);
            }
        } else {
            super.onException(exception);
        }
    }
}

/*
 * Callback for document changes: it receives the affected documents and an Action naming the kind
 * of change, is meant to run on a worker thread, and may throw.
 */
package ru.talrifen.mcp.document;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.util.List;

import ru.talrifen.mcp.model.Document;

/**
 * Слушатель уведомлений об изменении документов.
 */
public interface DocumentManagerListener {
    @WorkerThread
    void documentsChanged(@NonNull final List<Document> changedDocuments, @NonNull final Action actionType) throws Exception;

    enum Action {
        ADD,
        REMOVE,
        UPDATE,
        SYNC;
    }
}

/*
 * IntentService that runs the document manager's sync-if-needed once for each queued intent and
 * ignores the intent's contents.
 */
package ru.talrifen.mcp.document;

import android.app.IntentService;
import android.content.Intent;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;

/**
 * Сервис для синхронизации списка документов пользователя с сервером.
 */
public class DocumentSyncService extends IntentService {
    public DocumentSyncService() {
        super(DocumentSyncService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Runs on the service's worker thread, so a blocking sync is allowed here.
        DependencyGraphContainer.graph().getDocumentManager().syncLocalDocumentsWithServerIfNeed();
    }
}

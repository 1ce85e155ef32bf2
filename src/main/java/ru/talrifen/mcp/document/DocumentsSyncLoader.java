/*
 * Loader whose background work runs the document manager's sync-if-needed and returns no data. The
 * manager is taken from the dependency graph once, when the loader is built.
 */
package ru.talrifen.mcp.document;

import android.content.Context;
import android.support.annotation.NonNull;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;

/**
 * Загрузчик, который запускает синхронизацию документов с сервером.
 */
public class DocumentsSyncLoader extends BaseLoader<Void> {

    /**
     * Id for registering this loader with a loader manager.
     */
    public static final int ID = 123678;

    @NonNull
    private final DocumentManager documentManager;

    public DocumentsSyncLoader(final Context context) {
        super(context);
        documentManager = DependencyGraphContainer.graph().getDocumentManager();
    }

    @Override
    public Void performInBackground() throws Exception {
        documentManager.syncLocalDocumentsWithServerIfNeed();
        return null;
    }
}

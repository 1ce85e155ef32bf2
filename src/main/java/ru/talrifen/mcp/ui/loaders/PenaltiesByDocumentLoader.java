/*
 * Loads the penalties that belong to one document. A run syncs the PenaltiesManager with the
 * server, then filters its penalties with a DocumentPredicate built from the document in AlArgs.
 * The manager comes from the dependency graph at construction, and packArgs is the only way to
 * create the arguments.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.predicate.DocumentPredicate;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;

public class PenaltiesByDocumentLoader extends BaseLoader<List<Penalty>>{

    public static final int ID = 0xea25;

    public static AlArgs packArgs(Document document) {
        AlArgs args = new AlArgs();
        args.document = document;
        return args;
    }

    @NonNull
    private final PenaltiesManager penaltiesManager;

    public PenaltiesByDocumentLoader(Context context) {
        super(context);
        penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
    }

    @Override
    public List<Penalty> performInBackground() throws Exception {
        List<Penalty> result = null;
        AlArgs args = (AlArgs)this.args;
        // Without args the loader returns null and skips the server sync entirely.
        if (args != null) {
            // Syncing first makes the filter run over fresh data. An exception from the sync
            // leaves the method before any filtering.
            penaltiesManager.syncPenaltiesWithServer();
            // The document is passed to the predicate as stored, including a null from
            // packArgs(null).
            result = penaltiesManager.getPenalties(new DocumentPredicate(args.document));
        }
        return result;

    }

    public static class AlArgs extends BaseLoader.Args{
        Document document;

        private AlArgs(){}
    }

}

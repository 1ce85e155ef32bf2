/*
 * Looks up a single penalty by its act in the background through the PenaltiesManager from the
 * dependency graph. prepare wraps the act in a private argument class, and performInBackground
 * casts args back to it. Missing args or an empty act yield null without touching the manager.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;
import android.support.annotation.NonNull;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.talrifen.mcp.util.StringUtils;

public class PenaltyByActLoader extends BaseLoader<Penalty> {

    public static final int ID = 0x3aaf3a8c;

    @NonNull
    private final PenaltiesManager penaltiesManager;


    public PenaltyByActLoader(Context context) {
        super(context);
        penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
    }

    @Override
    public Penalty performInBackground() throws Exception {
        Penalty result = null;
        PenaltyByActArgs clArgs = (PenaltyByActArgs)args;

        // The guard runs before any manager call, so an empty act costs no lookup.
        if (clArgs == null || StringUtils.isEmpty(clArgs.act)) return null;

        // No server sync happens here, unlike the document loader. The result is whatever
        // getPenaltyByAct returns, null included.
        result = penaltiesManager.getPenaltyByAct(clArgs.act);
        return result;
    }

    public static BaseLoader.Args prepare(@NonNull String act){
        PenaltyByActArgs args = new PenaltyByActArgs();
        args.act = act;
        return args;
    }

    /**
     * Private, so prepare is the only source of these arguments.
     */
    private static class  PenaltyByActArgs extends BaseLoader.Args{
        private String act;
    }
}

/*
 * Loads the wallet feedback topics as a string-to-string map from the feedback manager in the
 * dependency graph. The graph is looked up again on each run instead of being kept.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;

import java.util.Map;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;

public class FeedbackTopicsLoader extends BaseLoader<Map<String, String>>{

    public static final int ID = 0x5c7c;

    public FeedbackTopicsLoader(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> performInBackground() throws Exception {
        return DependencyGraphContainer.graph().getFeedbackManager().getWalletTopics();
    }
}

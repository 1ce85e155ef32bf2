/*
 * Keeps one global DependencyGraph in a static field. init(Context) builds the graph from an
 * AppModule, stores it and field-injects its GTMManager; graph() returns the stored graph, which
 * is null until some init has run.
 */
package ru.talrifen.mcp.dependency;

import android.content.Context;
import android.support.annotation.NonNull;

import ru.talrifen.mcp.dependency.module.AppModule;

public class DependencyGraphContainer {
    private static DependencyGraph dependencyGraph;

    public static void init(@NonNull Context context) {
        DependencyGraph dependencyGraph = DaggerDependencyGraph.builder().appModule(new AppModule(context)).build();

        init(dependencyGraph);

        // GTMManager создаётся модулем, поэтому его поля внедряются вручную
        dependencyGraph.inject(dependencyGraph.getGTMManager());
    }

    /**
     * Replaces any graph stored earlier; references already taken from graph() keep pointing to
     * the old one.
     */
    public static void init(@NonNull DependencyGraph dependencyGraph) {
        DependencyGraphContainer.dependencyGraph = dependencyGraph;
    }

    @NonNull
    public static DependencyGraph graph() {
        return dependencyGraph;
    }
}

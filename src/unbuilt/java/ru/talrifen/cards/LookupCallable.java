/*
 * Bundles a query with a name and scope so it can run later as a Callable, returning whatever the
 * owner's DAO produces.
 */
package ru.talrifen.cards;

import java.util.concurrent.Callable;

/** Runs a query against the owner's database. */
public final class LookupCallable implements Callable {
    public final Repository owner;
    public final Query request;
    public final String name;
    public final String scope;

    public LookupCallable(Repository owner, Query request, String name, String scope) {
        this.owner = owner;
        this.request = request;
        this.name = name;
        this.scope = scope;
    }

    /**
     * This is a raw Callable, so the result is typed Object and callers must cast it.
     */
    @Override public final Object call() {
        owner.database.ensureOpen();
        return owner.database.dao().query(request.text, name, scope);
    }
}

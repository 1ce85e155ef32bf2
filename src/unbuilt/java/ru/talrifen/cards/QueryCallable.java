/*
 * Stores a repository, a key and two strings named to and from, so a query on the repository's
 * store can run later as a Callable.
 */
package ru.talrifen.cards;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final String key;
    public final String to;
    public final Repository repository;
    public final String from;

    public QueryCallable(Repository demoRepository, String key, String to, String from) {
        this.repository = demoRepository;
        this.key = key;
        this.to = to;
        this.from = from;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // checkReady runs before each store access, and any unchecked exception from it reaches
        // whoever runs the callable.
        this.repository.database.checkReady();
        // Passes the arguments in the order key, to, from, the same order the constructor takes
        // them.
        return this.repository.database.getStore().query(this.key, this.to, this.from);
    }
}

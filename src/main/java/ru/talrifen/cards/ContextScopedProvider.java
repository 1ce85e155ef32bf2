/*
 * Dagger-style factory: each get() takes a Context from the injected provider and wraps it in a
 * new AppContextHolder.
 */
package ru.talrifen.cards;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Creates a {@link AppContextHolder} for the provided context.
 */
public final class ContextScopedProvider implements Factory {

    public final Provider<Context> contextProvider;

    public ContextScopedProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        // A new holder is built on every call; nothing is cached between calls.
        return new AppContextHolder(context);
    }
}

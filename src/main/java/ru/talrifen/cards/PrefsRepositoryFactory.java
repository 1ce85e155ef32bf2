/*
 * Dagger factory that builds a new PrefsRepositoryImpl from the Context its provider supplies on
 * every get call; nothing is cached here, so each call yields a separate repository.
 */
package ru.talrifen.cards;

import android.content.Context;

import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PrefsRepositoryFactory implements Factory {
    public final Provider<Context> contextProvider;

    public PrefsRepositoryFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PrefsRepositoryFactory create(Provider<Context> contextProvider) {
        return new PrefsRepositoryFactory(contextProvider);
    }

    @Override
    public Object get() {
        return new PrefsRepositoryImpl(this.contextProvider.get());
    }
}

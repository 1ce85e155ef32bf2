package ru.talrifen.cards;

import android.content.Context;

import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl;

public final class PrefsRepositoryFactory implements Factory {
    public final Provider3<Context> contextProvider;

    public PrefsRepositoryFactory(Provider3<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PrefsRepositoryFactory create(Provider3<Context> contextProvider) {
        return new PrefsRepositoryFactory(contextProvider);
    }

    @Override
    public Object get() {
        return new PrefsRepositoryImpl(this.contextProvider.get());
    }
}

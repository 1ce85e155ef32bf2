/*
 * Keeps three providers and builds a new ContextService on each get call, taking current values
 * from the context provider first and then from the two ConfigStore providers. No result is cached
 * here.
 */
package ru.talrifen.cards;

import android.content.Context;

/**
 * Фабрика, создающая ContextService из значений провайдеров.
 */
public final class ContextServiceFactory2 implements Factory {

    public final Provider3<Context> contextProvider;

    public final Provider3<ConfigStore> firstProvider;

    public final Provider3<ConfigStore> secondProvider;

    public ContextServiceFactory2(final Provider3<Context> contextProvider,
                                  final Provider3<ConfigStore> firstProvider,
                                  final Provider3<ConfigStore> secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object get() {
        // Both ConfigStore providers have the same type, so only argument order keeps the first
        // and second stores apart.
        return new ContextService(contextProvider.get(), firstProvider.get(), secondProvider.get());
    }
}

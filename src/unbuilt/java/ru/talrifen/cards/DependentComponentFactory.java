/*
 * Dagger factory that builds a new DependentComponent on every get call, using whatever the
 * provider returns at that moment.
 */
package ru.talrifen.cards;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class DependentComponentFactory implements Factory {
    public final Provider<ProvidedDependency> provider;

    public DependentComponentFactory(Provider<ProvidedDependency> provider3) {
        this.provider = provider3;
    }

    @Override
    public Object get() {
        return new DependentComponent(this.provider.get());
    }
}

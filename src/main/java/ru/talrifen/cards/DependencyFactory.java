/*
 * Builds a new ConfigRegexValidator from the ConfigRepository inside the wrapped InstanceFactory
 * on every get() call; create is a static shorthand for the constructor.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class DependencyFactory implements Factory {

    public final InstanceFactory<ConfigRepository> provider;


    public DependencyFactory(InstanceFactory<ConfigRepository> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new ConfigRegexValidator(provider.get());
    }

    public static DependencyFactory create(InstanceFactory<ConfigRepository> provider) {
        return new DependencyFactory(provider);
    }

}

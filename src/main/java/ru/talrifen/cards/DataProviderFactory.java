/*
 * Dagger factory that reads a ConfigRepository from its provider on every get() and turns it into
 * PreloadingLimits through ConfigFactory.Companion.createPreloadingLimits.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class DataProviderFactory implements Factory {
    public final InstanceFactory<ConfigRepository> provider;

    public DataProviderFactory(InstanceFactory<ConfigRepository> configProvider) {
        provider = configProvider;
    }

    @Override
    public Object get() {
        ConfigRepository configRepository = provider.get();
        PreloadingLimits preloadingLimits = ConfigFactory.Companion.createPreloadingLimits(configRepository);
        // A null result from the providing method fails here with a NullPointerException instead
        // of reaching injected code.
        Preconditions.checkNotNull(preloadingLimits, "Cannot return null from a non-@Nullable @Provides method");
        return preloadingLimits;
    }
}

/*
 * Dagger factory that, on each get(), reads the ConfigRepository from its provider and hands it to
 * NetworkModule.Companion.provideConfigRepository, returning the resulting EmptyMarker4.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class NetworkFactory implements Factory {
    public final InstanceFactory<ConfigRepository> provider;

    public NetworkFactory(InstanceFactory<ConfigRepository> configRepositoryProvider) {
        this.provider = configRepositoryProvider;
    }

    public static NetworkFactory create(InstanceFactory<ConfigRepository> configRepositoryProvider) {
        return new NetworkFactory(configRepositoryProvider);
    }

    @Override
    public Object get() {
        ConfigRepository configRepository = provider.get();
        EmptyMarker4 networkConfig = NetworkModule.Companion.provideConfigRepository(configRepository);

        // Rejects a null result with a NullPointerException that carries this message, because the
        // providing method is not marked @Nullable.
        Preconditions.checkNotNull(networkConfig, "Cannot return null from a non-@Nullable @Provides method");
        return networkConfig;
    }
}

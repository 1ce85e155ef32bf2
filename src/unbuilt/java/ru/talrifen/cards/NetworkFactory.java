package ru.talrifen.cards;

/**
 * Supplies NetworkConfig derived from the config repository.
 */
public final class NetworkFactory implements BindingFactory {
    public final InstanceProvider<ConfigRepository> provider;

    public NetworkFactory(InstanceProvider<ConfigRepository> configRepositoryProvider) {
        this.provider = configRepositoryProvider;
    }

    public static NetworkFactory create(InstanceProvider<ConfigRepository> configRepositoryProvider) {
        return new NetworkFactory(configRepositoryProvider);
    }

    /**
     * The repository is fetched from the provider on each call.
     */
    @Override
    public Object get() {
        ConfigRepository configRepository = provider.get();
        NetworkConfig networkConfig = NetworkModule.Companion.provideConfigRepository(configRepository);

        // A null config breaks the non-@Nullable @Provides contract and is rejected.
        NullChecks.checkNotNull(networkConfig, "Cannot return null from a non-@Nullable @Provides method");
        return networkConfig;
    }
}

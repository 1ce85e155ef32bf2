package ru.talrifen.cards;

public final class DataProviderFactory implements BindingFactory {
    public final InstanceProvider<ConfigRepository> provider;

    public DataProviderFactory(InstanceProvider<ConfigRepository> configProvider) {
        provider = configProvider;
    }

    @Override
    public Object get() {
        ConfigRepository configRepository = provider.get();
        PreloadingLimits preloadingLimits = ConfigFactory.Companion.createPreloadingLimits(configRepository);
        NullChecks.checkNotNull(preloadingLimits, "Cannot return null from a non-@Nullable @Provides method");
        return preloadingLimits;
    }
}

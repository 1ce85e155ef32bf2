package ru.talrifen.cards;

/**
 * Builds a schedule config from the config repository and UAT preferences.
 */
public final class ScheduleConfigFactory implements BindingFactory {
    public final InstanceProvider<ConfigRepository> firstProvider;
    public final InstanceProvider<UatPreferences> secondProvider;

    public ScheduleConfigFactory(InstanceProvider<ConfigRepository> first, InstanceProvider<UatPreferences> second) {
        firstProvider = first;
        secondProvider = second;
    }

    /**
     * Both providers are asked again on every call, so nothing is cached here.
     */
    @Override
    public Object get() {
        InstanceProvider<ConfigRepository> configProvider = firstProvider;
        InstanceProvider<UatPreferences> preferencesProvider = secondProvider;
        ConfigRepository configRepository = configProvider.get();
        UatPreferences preferences = preferencesProvider.get();
        PreloadNotificationScheduler.ScheduleConfig config = PreloadingFactory.Companion.provideScheduleConfig(configRepository, preferences);
        // The @Provides contract forbids null, so a null config is rejected here.
        NullChecks.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }
}

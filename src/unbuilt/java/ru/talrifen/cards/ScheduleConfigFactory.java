/*
 * Dagger factory that builds a PreloadNotificationScheduler.ScheduleConfig from two injected
 * sources. Each get() fetches the current ConfigRepository and UatPreferences from their
 * providers. It then passes both, in that order, to
 * PreloadingFactory.Companion.provideScheduleConfig.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class ScheduleConfigFactory implements Factory {
    public final InstanceFactory<ConfigRepository> firstProvider;
    public final InstanceFactory<UatPreferences> secondProvider;

    public ScheduleConfigFactory(InstanceFactory<ConfigRepository> first, InstanceFactory<UatPreferences> second) {
        firstProvider = first;
        secondProvider = second;
    }

    @Override
    public Object get() {
        InstanceFactory<ConfigRepository> configProvider = firstProvider;
        InstanceFactory<UatPreferences> preferencesProvider = secondProvider;
        ConfigRepository configRepository = configProvider.get();
        UatPreferences preferences = preferencesProvider.get();
        PreloadNotificationScheduler.ScheduleConfig config = PreloadingFactory.Companion.provideScheduleConfig(configRepository, preferences);
        // A null config fails here with a NullPointerException, because the providing method is
        // not @Nullable.
        Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }
}

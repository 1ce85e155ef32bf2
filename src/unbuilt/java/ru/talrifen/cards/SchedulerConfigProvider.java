/*
 * Builds a SchedulerConfig from the ConfigStore given by its provider, with one ConfigValue for
 * each of the priorities DEFAULT, HIGHEST and VERY_LOW. Each value gets two longs through the
 * builder methods a and b, and VERY_LOW also gets the NETWORK_UNMETERED and DEVICE_IDLE flags. The
 * store and the map are checked before SchedulerConfigImpl is created and returned.
 */
package ru.talrifen.cards;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class SchedulerConfigProvider implements Factory {
    /**
     * The provider is read on every get call, so each call builds a new config.
     */
    public final Provider3<ConfigStore> configStoreProvider;

    public SchedulerConfigProvider(Provider3<ConfigStore> provider) {
        this.configStoreProvider = provider;
    }

    @Override
    public Object get() {
        ConfigStore mcpUser = this.configStoreProvider.get();
        Map<Priority, SchedulerConfig.ConfigValue> gbrLicAcc = new HashMap<>();
        Priority priority = Priority.DEFAULT;
        SchedulerConfig.ConfigValue.Builder defaultBuilder = SchedulerConfig.ConfigValue.builder();
        // The value passed to a differs by priority: 30000 for DEFAULT, 1000 for HIGHEST and
        // 86400000 for VERY_LOW. All three pass 86400000 to b.
        defaultBuilder.a(30000L);
        defaultBuilder.b(86400000L);
        gbrLicAcc.put(priority, defaultBuilder.build());
        Priority priority2 = Priority.HIGHEST;
        SchedulerConfig.ConfigValue.Builder highestBuilder = SchedulerConfig.ConfigValue.builder();
        highestBuilder.a(1000L);
        highestBuilder.b(86400000L);
        gbrLicAcc.put(priority2, highestBuilder.build());
        Priority priority3 = Priority.VERY_LOW;
        SchedulerConfig.ConfigValue.Builder builder = SchedulerConfig.ConfigValue.builder();
        builder.a(86400000L);
        builder.b(86400000L);
        SchedulerConfig.Flag[] flags = {SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE};
        // The flags are copied into a new set and wrapped as unmodifiable, so nothing can change
        // them through the reference given to setFlags.
        builder.setFlags(Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags))));
        gbrLicAcc.put(priority3, builder.build());
        // This null check runs only after the map is built, so a null store still costs the map
        // construction before the exception.
        if (mcpUser == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Counts the distinct priorities configured. Since three are put, this throws only if
        // Priority has constants beyond DEFAULT, HIGHEST and VERY_LOW.
        if (gbrLicAcc.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap<>();
        // The store and the map are both handed to the config built here.
        SchedulerConfigImpl config = new SchedulerConfigImpl(mcpUser, gbrLicAcc);
        DoubleCheck.a(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }
}

package ru.talrifen.cards;

import dagger.internal.InstanceFactory;

public final class CheckedProvider implements InstanceFactory
{
    public static final CheckedProvider INSTANCE = new CheckedProvider();

    /**
     * Fails with the given message if the default environment is null instead of returning null.
     */
    public static MfmConfig provideValue() {
        MfmConfig i = PushConfig.Companion.getDefaultEnvironment();
        ProviderUtils.checkNotNull(i, "Cannot return null from a non-@Nullable @Provides method");
        return i;
    }

    @Override
    public Object get()
    {
        return provideValue();
    }
}

/*
 * Dagger factory returning PushConfig's default environment as an MfmConfig; the shared INSTANCE
 * and get both go through provideValue.
 */
package ru.talrifen.cards;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckedProvider implements Factory
{
    public static final CheckedProvider INSTANCE = new CheckedProvider();

    public static MfmConfig provideValue() {
        MfmConfig i = PushConfig.Companion.getDefaultEnvironment();
        // Fails fast with a NullPointerException when the default environment is null.
        Preconditions.checkNotNull(i, "Cannot return null from a non-@Nullable @Provides method");
        return i;
    }

    @Override
    public Object get()
    {
        return provideValue();
    }
}
